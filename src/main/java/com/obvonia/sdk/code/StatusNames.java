/*
 * Maps the SDK init status codes 1 to 4 to their names; any other code yields the four-letter
 * string null, not a null reference.
 */
package com.obvonia.sdk.code;

public final class StatusNames {
    public static String describeStatus(int status) {
        if (status == 1) {
            return "NOT_INIT";
        } else if (status == 2) {
            return "INIT_PENDING";
        } else if (status == 3) {
            return "INIT_SUCCESS";
        } else if (status == 4) {
            return "INIT_FAILED";
        } else {
            return "null";
        }
    }
}
