/*
 * Sends all SDK log lines to the platform log under the tag "TR"; error and logError log at the
 * same level.
 */
package TR.util;

import android.util.Log;

public class Log2 {
    public static final String TAG = "TR";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message, Throwable e) {
        Log.d(TAG, message, e);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logException(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
