/*
 * Static helpers that read the display size in pixels from a context's resource metrics afresh on
 * every call.
 */
package com.solvania.sdk.utils;

import android.content.Context;

/**
 * Screen size in pixels, from the context's display metrics.
 */
public final class Screens {
    private Screens() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
