/*
 * Describes the network for the connection_type and carrier parameters of requests.
 */
package TR.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkInfo2 {

    /** "wifi", "mobile" (any other connected network) or "none". */
    public static String getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the service is missing, the result is "none".
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? (info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile") : "none";
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives an empty string when there is no telephony service.
        return tm != null ? tm.getNetworkOperatorName() : "";
    }
}
