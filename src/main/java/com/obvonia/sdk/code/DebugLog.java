/*
 * Routes SDK log messages to Logcat under the AOA tag, writing each one only when AOA.isDebug() is
 * true.
 */
package com.obvonia.sdk.code;

import android.util.Log;

import com.obvonia.sdk.AOA;

public final class DebugLog {
    private static final String TAG = "AOA";
    // Set from the debug.spinlog.enable system property
    public static boolean debugEnabled = false;

    public static void logDebug(String message) {
        if (AOA.isDebug()) {
            Log.d(TAG, message);
        }
    }

    public static void logThrowable(Throwable throwable) {
        if (AOA.isDebug()) {
            Log.e(TAG, Log.getStackTraceString(throwable));
        }
    }

    public static void logWarn(String message) {
        if (AOA.isDebug()) {
            Log.w(TAG, message);
        }
    }

    public static void logError(String message) {
        if (AOA.isDebug()) {
            Log.e(TAG, message);
        }
    }

    static {
        // Reads the property through the hidden SystemProperties class by reflection. Only the
        // exact value true sets the flag, and a failed lookup leaves it false and logs a warning
        // regardless of the debug setting.
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            String value = (String) clazz.getMethod("get", String.class, String.class).invoke(null, "debug.spinlog.enable", "");
            debugEnabled = "true".equals(value);
        } catch (Exception e) {
            Log.w(TAG, "get prop error: " + e.getMessage());
        }
    }

    /**
     * Error-level log with a fixed prefix followed by the full stack trace.
     */
    public static void logCollectionFailure(Throwable e) {
        if (AOA.isDebug()) {
            Log.e(TAG, "Failed collecting ivc data " + Log.getStackTraceString(e));
        }
    }
}
