/*
 * Static JSON and naming helpers shared by the report parts. They cover null-or-empty checks,
 * conversion of maps and lists, and the test that decides whether a stack frame's class belongs to
 * the platform rather than to the app.
 */
package io.privonor.core.net;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    /**
     * These are matched as plain prefixes, and the trailing dot keeps names like "javafoo.X" out.
     * com.android. is listed separately because android. does not cover it.
     */
    private static final String[] SYSTEM_PACKAGES = {
            "java.", "javax.", "sun.", "jdk.", "dalvik.", "android.", "androidx.", "com.android.", "kotlin.", "kotlinx."};

    private JsonUtil() {
    }

    public static boolean isNullOrEmpty(@Nullable final String value) {
        return value == null || value.isEmpty();
    }

    public static JSONObject mapToJson(final Map map) {
        return new JSONObject(map);
    }

    public static JSONArray toJsonArray(final Collection<? extends JsonConvertible> values) throws JSONException {
        JSONArray array = new JSONArray();
        for (JsonConvertible value : values) {
            // Elements are serialised in collection order, and a JSONException from any one of
            // them ends the whole conversion.
            array.put(value.toJson());
        }
        return array;
    }

    /** Platform and runtime frames are not the app's own ("in_app" false). */
    public static boolean isSystemClass(@Nullable final String className) {
        if (className != null) {
            for (String prefix : SYSTEM_PACKAGES) {
                if (className.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
