/*
 * Turns a two-letter country code into its flag emoji by mapping each letter onto the regional
 * indicator block.
 */
package com.solvania.sdk.utils;

import java.util.Locale;

/**
 * Country flags as text: a flag emoji is the pair of regional indicator symbols for the two
 * letters of the ISO 3166-1 alpha-2 code ("DE" gives U+1F1E9 U+1F1EA).
 */
public final class CountryFlags {
    /**
     * Code point of regional indicator A; every other letter is this value plus its offset from
     * 'A'.
     */
    private static final int REGIONAL_INDICATOR_A = 0x1F1E6;

    private CountryFlags() {
    }

    /** The flag emoji for a two-letter country code (any case), or "" for anything else. */
    public static String getCountryFlagByCountryCode(String countryCode) {
        // A null code, or one of the wrong length, returns "" before any character is read.
        if (countryCode == null || countryCode.length() != 2) {
            return "";
        }
        String code = countryCode.toUpperCase(Locale.ROOT);
        char first = code.charAt(0);
        char second = code.charAt(1);
        // The range is checked after upper-casing, so "1a" or a non-ASCII letter still gives "".
        if (first < 'A' || first > 'Z' || second < 'A' || second > 'Z') {
            return "";
        }
        // These code points lie above U+FFFF, so Character.toChars yields two chars each: "fr"
        // gives U+1F1EB U+1F1F7.
        return new String(Character.toChars(REGIONAL_INDICATOR_A + (first - 'A')))
                + new String(Character.toChars(REGIONAL_INDICATOR_A + (second - 'A')));
    }
}
