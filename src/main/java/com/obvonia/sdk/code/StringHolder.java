/*
 * A single mutable static string, initially empty.
 */
package com.obvonia.sdk.code;

public final class StringHolder {
    public static String value = "";
}
