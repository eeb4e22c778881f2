package com.obvonia.sdk.code;

import org.json.JSONObject;

public final class InitResponseParser {
    /**
     * Returns null only when json does not parse as a JSON object. A missing "d", "session" or
     * "idle" each reads as 0.
     */
    public static IntPair parseInitResponse(String json) {
        IntPair res = null;
        do {
            try {
                JSONObject obj = new JSONObject(json);
                int debugLog = obj.optInt("d");

                // 0 tells sendInit to keep its current session timeout.
                int sessionTimeout = 0;
                JSONObject sessionObj = obj.optJSONObject("session");
                if (sessionObj != null) {
                    sessionTimeout = sessionObj.optInt("idle");
                    int reviveTimeout = sessionObj.optInt("quiet");
                }
                res = new IntPair();
                res.first = debugLog;
                res.second = sessionTimeout;
            } catch (Exception e) {
                DebugLog.logThrowable(e);
                break;
            }
        } while (false);

        return res;
    }
}
