/*
 * Supplies the values that a report's device, OS and user parts need. Each value is read straight
 * from Build, system services, the file system or the runtime when its getter is called, so
 * repeated calls may differ. The provider holds only the application context and an optional user
 * id. Getters that depend on a service, broadcast or directory that may be absent return null.
 */
package io.privonor.core.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the device, battery, memory and storage values an event reports, each when asked.
 * Values that cannot be had are null.
 */
public class DeviceDataProvider {
    private final Context context;
    @Nullable
    private final String userId;

    public DeviceDataProvider(final Context context, @Nullable final String userId) {
        // Keeps the application context, so holding this provider does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.userId = userId;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }

    public String getLoggerName() {
        return "Privonor";
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getFamily() {
        return Build.BRAND;
    }

    /**
     * Same value as getDeviceName.
     */
    public String getModel() {
        return Build.MODEL;
    }

    public String getArch() {
        // Returns the first entry of SUPPORTED_ABIS, the most preferred ABI such as arm64-v8a, or
        // null when the list is empty.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModelId() {
        return Build.ID;
    }

    @Nullable
    private Intent battery() {
        // Registering a null receiver for the sticky battery broadcast returns its last Intent
        // without subscribing, or null if none has been sent yet.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Nullable
    public Double getBatteryLevel() {
        Intent battery = battery();
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scales the raw level to a percentage: level 45 of scale 100 gives 45.0, and level 3 of
        // scale 5 gives 60.0. A missing or negative extra, or a zero scale, gives null.
        return level < 0 || scale <= 0 ? null : level * 100.0 / scale;
    }

    @Nullable
    public Boolean isCharging() {
        Intent battery = battery();
        if (battery == null) {
            return null;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so it reports true; any other status, including a
        // missing extra (-1), reports false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public String getScreenResolution() {
        // Height comes first, so a portrait 1080 by 2400 screen reports 2400x1080.
        return getScreenHeightPixels() + "x" + getScreenWidthPixels();
    }

    public Integer getScreenHeightPixels() {
        return metrics().heightPixels;
    }

    public Integer getScreenWidthPixels() {
        return metrics().widthPixels;
    }

    public Boolean isSimulator() {
        // Matches the build strings against a few emulator markers; a device whose strings match
        // none of them reports false.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    @Nullable
    private ActivityManager.MemoryInfo memory() {
        // Null when the service cannot be had, and both memory getters then report null.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Fills info in place with the system-wide memory figures.
        manager.getMemoryInfo(info);
        return info;
    }

    @Nullable
    public Long getMemorySize() {
        ActivityManager.MemoryInfo info = memory();
        return info == null ? null : info.totalMem;
    }

    @Nullable
    public Long getFreeMemory() {
        ActivityManager.MemoryInfo info = memory();
        return info == null ? null : info.availMem;
    }

    /** What this process may still allocate on its heap. */
    public Long getUsableMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Heap ceiling minus what is in use now: with max 256 MB, total 64 MB and free 16 MB, 48
        // MB is in use and 208 MB remains.
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    public Long getStorageSize() {
        // Measures the internal data partition; a new StatFs is made on each call, so the figures
        // are current.
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public Long getFreeStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    @Nullable
    public Long getExternalStorageSize() {
        // Null when the app's external files directory is unavailable, so both external getters
        // then report null.
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : new StatFs(dir.getPath()).getTotalBytes();
    }

    @Nullable
    public Long getExternalFreeStorage() {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : new StatFs(dir.getPath()).getAvailableBytes();
    }

    /** ISO 8601 in UTC. */
    public String getBootTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Boot moment is the wall clock now minus the time since boot, which elapsedRealtime
        // counts including deep sleep. At 12:00:00 with 3,600,000 ms since boot, the result is
        // 11:00:00 UTC. Setting the wall clock moves the result.
        return format.format(new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public String getLanguage() {
        // Uses the Locale.toString form, such as en_US, not a hyphenated language tag.
        return Locale.getDefault().toString();
    }

    public Integer getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public String getDeviceType() {
        // A smallest width of 600dp is the split: 411dp reports phone and 800dp reports tablet.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }

    public Boolean isRooted() {
        // Returns true on the first hit: a build tagged test-keys, or an su file at one of the
        // listed paths.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
