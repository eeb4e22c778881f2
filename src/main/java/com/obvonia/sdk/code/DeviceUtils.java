/*
 * Device probes that ApiClient's payload builder reads: package presence, free space on the data
 * partition, whether an su file is executable, whether any network is a VPN, and total memory. The
 * boolean probes catch their own exceptions and answer false. The memory probe answers 0 when
 * there is no application context.
 */
package com.obvonia.sdk.code;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.obvonia.sdk.AOA;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class DeviceUtils {

    public static boolean isFacebookInstalled(Context context) {
        try {
            // A package that is not installed makes getPackageInfo throw, which lands in the catch
            // and gives false; the stack trace is logged only in debug mode.
            PackageInfo inf = context.getPackageManager().getPackageInfo("com.facebook.katana", 256);
            return inf!= null;
        } catch(Exception e) {
            if (AOA.isDebug()) {
                Log.w("AOA", Log.getStackTraceString(e));
            }
        }
        return false;
    }
    
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long availBlocks = stat.getAvailableBlocksLong();
        // Example: 1000000 available blocks of 4096 bytes are 4096000000 bytes, and dividing twice
        // by 1024 gives 3906 MB after integer truncation.
        return availBlocks * blockSize / 1024 / 1024;
    }
    
    public static boolean isSuBinary(String path) {
        boolean exists = false;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + path);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first line of the ls output is read. A missing file yields no matching
            // line, and any exception gives false.
            String line = in.readLine();
            // the owner's execute flag, e.g. -rwxr-xr-x or -rwsr-sr-x
            if (line != null && line.length() >= 4) {
                char flag = line.charAt(3);
                exists = (flag == 's' || flag == 'x');
            }
        } catch (Exception e) {
            DebugLog.logError(e.getMessage());
        } finally {
            if (process != null) {
                // destroy also closes the process's streams, so it runs whether or not ls has exited.
                process.destroy();
            }
        }
        return exists;
    }

    public static boolean hasVpnTransport() {
        final Context context = ApplicationHolder.getApplication();
        if (context == null) return false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) return false;
            for (Network network : connMgr.getAllNetworks()) {
                NetworkCapabilities caps = connMgr.getNetworkCapabilities(network);
                // true as soon as any network has a VPN transport and lacks NOT_VPN; any Throwable
                // is logged and gives false.
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                    return true;
                }
            }
        } catch (Throwable t) {
            DebugLog.logCollectionFailure(t);
        }
        return false;
    }

    public static long getTotalRam() {
        final Context context = ApplicationHolder.getApplication();
        if (context == null) return 0;
        ActivityManager mgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mgr.getMemoryInfo(mi);
        // totalMem is in bytes.
        return mi.totalMem;
    }
}
