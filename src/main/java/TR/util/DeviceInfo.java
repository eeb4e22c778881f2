/*
 * Reads orientation, screen density and model from the platform for the offer and device request
 * parameters.
 */
package TR.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class DeviceInfo {

    public static String getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Every value other than landscape, including undefined, reads as "portrait".
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    public static String getDensity(Context context) {
        // Returned as text, for example "480".
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
