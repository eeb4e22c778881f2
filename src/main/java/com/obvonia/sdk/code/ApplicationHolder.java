/*
 * Finds the current Application through hidden framework methods reached by reflection and caches
 * it behind a soft reference. A failed lookup caches a reference to null, so the next call tries
 * again, and the method returns null when both lookups fail.
 */
package com.obvonia.sdk.code;

import android.app.Application;

import java.lang.ref.SoftReference;

public final class ApplicationHolder {
    public static SoftReference<Application> cachedApplication;

    public static Application getApplication() {
        if (cachedApplication == null || cachedApplication.get() == null) {
            Application application = null;
            try {
                application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
            }
            // The second lookup runs only when the first threw or returned null.
            if (application == null) {
                try {
                    application = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null);
                } catch (Exception e2) {
                }
            }
            cachedApplication = new SoftReference<>(application);
        }
        return cachedApplication.get();
    }
}
