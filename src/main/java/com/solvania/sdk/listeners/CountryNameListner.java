/*
 * Callback with a single method receiving the picked country's code.
 */
package com.solvania.sdk.listeners;

/**
 * Told which country was picked from a country list (the ISO 3166-1 alpha-2 code of the row).
 */
public interface CountryNameListner {
    void countryName(String isoCode);
}
