/*
 * Turns a multi-valued header map into one string per header name, joining several values with #.
 */
package com.obvonia.sdk.code;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HeaderFlattener {
    public static Map<String, String> flatten(Map<String, List<String>> headers) {
        // Null or empty input gives null, not an empty map.
        if (headers == null || headers.isEmpty()) {
            return null;
        }

        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            List<String> values = entry.getValue();
            // Skips null or empty names, such as the null key HttpURLConnection uses for the
            // status line, and names whose value list is null.
            if (!TextUtils.isEmpty(key) && values != null) {
                int size = values.size();
                StringBuilder sb = new StringBuilder();
                if (size == 1) {
                    sb.append(values.get(0));
                } else {
                    // Example: [a, b, c] becomes a#b#c. An empty list gives an empty string, and a
                    // null element is appended as the text null.
                    for (int i = 0; i < size; i++) {
                        String value = values.get(i);
                        sb.append(value);
                        if (i != size - 1) {
                            sb.append("#");
                        }
                    }
                }
                map.put(key, sb.toString());
            }
        }
        return map;
    }
}
