/*
 * Turns app-wide foreground and background changes into resume and pause events on the shared
 * EventTracker, keeping a session id and the length of each foreground stretch. A return after
 * more than sessionTimeout milliseconds in the background replaces the session id with a new
 * random UUID.
 */
package com.obvonia.sdk.code;

import android.app.Activity;

import java.util.HashMap;
import java.util.UUID;

public final class SessionTracker implements ActivityTracker.ActivityListener {
    public long pausedAt = 0;
    public long sessionStart = 0;
    public long sessionTimeout = 30000;
    public String sessionId;
    public long lastDuration = 0;

    @Override
    public final void onForeground(Activity activity) {
        DebugLog.logWarn("SessionManager onForeground: " + activity);
        if (pausedAt > 0) {
            //session too long between pause and resume, set new sessionId
            long timeOutDuration = System.currentTimeMillis();
            // Example: paused at 100000 and resumed at 131000 gives 31000, above 30000, so a new
            // id is made; resuming at 130000 keeps the old one.
            if (timeOutDuration - pausedAt > sessionTimeout) {
                sessionId = UUID.randomUUID().toString();
            }
            pausedAt = 0;
        }
        // sessionStart is reset to 0 when going to background
        if (sessionStart == 0) {
            sessionStart = System.currentTimeMillis();
        }
        EventTracker.InstanceHolder.instance.track("resume", null);
    }

    @Override
    public final void onBackground(Activity activity) {
        DebugLog.logWarn("SessionManager onBackground: " + activity);
        pausedAt = System.currentTimeMillis();
        // Example: a foreground stretch from 10000 to 70000 reports dur 60000 in the pause event.
        lastDuration = pausedAt - sessionStart;
        sessionStart = 0;
        DebugLog.logWarn("SessionManager EVENT_PAUSE dur: " + lastDuration);
        HashMap<String, Object> params = new HashMap<>();
        params.put("dur", lastDuration);
        EventTracker.InstanceHolder.instance.track("pause", params);

    }

    public static final class SessionHolder {
        public static final SessionTracker instance = new SessionTracker();
    }
}
