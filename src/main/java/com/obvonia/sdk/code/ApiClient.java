/*
 * Assembles a flat JSON object of request, install, device, network, battery and locale fields,
 * then sends it gzip-compressed to one of two paths under the host held in StringHolder.value.
 * initSdk and reportEvent only check that the host is non-empty and queue a task on TaskExecutor's
 * executor. sendInit and uploadEvent build the payload with buildDeviceInfo, compress it and post
 * it through HttpUtil. sendInit also reads the reply, which may itself be gzip. It applies the
 * reply's debug flag and idle timeout to AOA and the shared SessionTracker, or reports failure
 * through InitFailureMarker. The first-open time and the uid are created on first use and kept in
 * PrefsStore, so later payloads reuse them.
 */
package com.obvonia.sdk.code;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import com.obvonia.sdk.AOA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InitTask;
import unnamed.EventTask;

/**
 * Builds the device and app JSON payload and posts it to StringHolder.value for init and events.
 * Every request needs the host set first.
 */
public final class ApiClient {
    /**
     * Each call builds a fresh object: a new random "rid" and the current time "ts" in
     * milliseconds. Every entry of map is copied into the nested "cnl" object, so map must not be
     * null. Battery lookups swallow their own errors, but failures such as a package lookup or
     * JSON error reach the caller; sendInit and uploadEvent catch and log them.
     */
    public static JSONObject buildDeviceInfo(Map<String, String> map) throws PackageManager.NameNotFoundException, JSONException {
        Context app = ApplicationHolder.getApplication();
        JSONObject jsonParams = new JSONObject();

        // 组装参数
        long currentTimestampMillis = System.currentTimeMillis();

        jsonParams.put("rid", UUID.randomUUID().toString());
        jsonParams.put("ts", currentTimestampMillis);

        // Install time is read in milliseconds and sent in whole seconds, e.g. 12345 ms becomes
        // 12.
        long firstInstallMillis = app.getPackageManager().getPackageInfo(app.getPackageName(), 4096).firstInstallTime;
        jsonParams.put("fit", firstInstallMillis / 1000);
        PrefsStore prefsStore = PrefsStore.PrefsHolder.instance;
        long firstLaunchTimeMillis = prefsStore.prefs.getLong("FirstOpenTime", 0L);
        // A stored 0 means "not yet recorded": the first call saves the current time, and every
        // later call reads that saved value back, so "flt" stays fixed until the prefs are
        // cleared.
        if (firstLaunchTimeMillis == 0) {
            firstLaunchTimeMillis = System.currentTimeMillis();
            prefsStore.saveFirstOpenTime(firstLaunchTimeMillis);
        }
        jsonParams.put("flt", firstLaunchTimeMillis / 1000);

        // This is the raw offset in minutes, without daylight saving: UTC+05:30 is 19800000 ms /
        // 60000 = 330, and UTC-08:00 gives -480.
        jsonParams.put("zo", TimeZone.getDefault().getRawOffset()/(60 * 1000));
        jsonParams.put("tz", TimeZone.getDefault().getID());
        jsonParams.put("session", SessionTracker.SessionHolder.instance.sessionId);
        String uniqueId;
        // The read-then-save runs under a lock, so two concurrent calls of this method can't each
        // generate and store a different id.
        synchronized (DeviceUtils.class) {
            uniqueId = prefsStore.prefs.getString("UUID", "");
            if (TextUtils.isEmpty(uniqueId)) {
                uniqueId = UUID.randomUUID().toString();
                prefsStore.saveUuid(uniqueId);
            }
        }
        jsonParams.put("uid", uniqueId);
        ApplicationHolder.getApplication();
        AdvertisingIdFetcher.AdInfo adInfo = null;
        try {
            adInfo = AdvertisingIdFetcher.adInfo;
        } catch (Exception e) {
            // skip
        }
        // adInfo may not be filled yet. In that case "gaid" is sent as an empty string rather
        // than left out.
        jsonParams.put("gaid", adInfo != null ? adInfo.advertisingId : "");
        jsonParams.put("oaid", OaidHelper.oaid);
        // fb ID, from com.facebook.katana.provider.AttributionIdProvider
        String aid = "";
        Cursor c = null;
        String[] projection = {"aid"};
        try {
            // The provider is queried only when the com.facebook.katana package is installed. Any
            // exception while querying or reading is logged and leaves "fbid" empty.
            boolean isFbInstalled = DeviceUtils.isFacebookInstalled(app);
            if (isFbInstalled) {
                c = app.getContentResolver().query(Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"), projection, null, null, null);
                if (null != c && c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex("aid");
                    aid = c.getString(columnIndex);
                }
            }
        } catch (Exception e) {
            DebugLog.logError("Facebook ID get fail");
        } finally {
            // The cursor is closed on every path, including after a failed read.
            if (null != c) {
                c.close();
            }
        }
        // getString returns null for a null cell, and that case is sent as an empty string.
        if (aid == null) {
            aid = "";
        }
        jsonParams.put("fbid", aid);

        Locale locale = Locale.getDefault();
        jsonParams.put("lang", locale.getLanguage());

        // "jb" is 1 when either su path exists and ls shows it executable by its owner. The second
        // path is checked only when the first did not match. An su file that exists but is not
        // executable counts as 0.
        boolean isJailBreak = false;
        File file = new File("/system/bin/su");
        if (file.exists() && DeviceUtils.isSuBinary("/system/bin/su")) {
            isJailBreak = true;
        }
        File file2 = new File("/system/xbin/su");
        if (!isJailBreak && file2.exists() && DeviceUtils.isSuBinary("/system/xbin/su")) {
            isJailBreak = true;
        }
        jsonParams.put("jb", isJailBreak ? 1 : 0);
        jsonParams.put("bundle", app.getPackageName());
        jsonParams.put("make", Build.MANUFACTURER);
        jsonParams.put("brand", Build.BRAND);
        jsonParams.put("model", Build.MODEL);
        jsonParams.put("serial", Build.SERIAL);
        // OS 1 for android
        jsonParams.put("os", 1);
        // This is the platform API level as an integer, e.g. 34.
        jsonParams.put("osv", Build.VERSION.SDK_INT);
        String versionName = "";

        versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 4096).versionName;
        jsonParams.put("appv", versionName);
        jsonParams.put("sdkv", "1.0.0");
        int width, height;
        // These are the current display metrics, so width and height swap with the orientation at
        // the time of the call.
        width = ApplicationHolder.getApplication().getResources().getDisplayMetrics().widthPixels;
        height = ApplicationHolder.getApplication().getResources().getDisplayMetrics().heightPixels;

        jsonParams.put("width", width);
        jsonParams.put("height", height);

        // See getContype for the code values; 0 means no active network.
        int contype = getContype();
        jsonParams.put("contype", contype);
        String carrier = "";
        Context carrierContext = ApplicationHolder.getApplication();
        if (carrierContext != null) {
            TelephonyManager tm = (TelephonyManager) carrierContext.getSystemService(Context.TELEPHONY_SERVICE);
            carrier = tm.getNetworkOperatorName();
        }
        jsonParams.put("carrier", carrier);
        Configuration configuration = ApplicationHolder.getApplication().getResources().getConfiguration();
        // Configuration reports 0 for an undefined mcc or mnc, which would yield "000".
        int mcc = configuration.mcc;
        int mnc = configuration.mnc;
        // The mnc keeps at least two digits: mcc 310 and mnc 260 give "310260", mcc 208 and mnc 1
        // give "20801".
        String mccmnc = "" + mcc + String.format(Locale.US, "%02d", mnc);
        jsonParams.put("mccmnc", mccmnc);
        String localeCountry = Locale.getDefault().getCountry();
        String country = "";
        // When the default locale has no country, the first locale of the system configuration is
        // used instead.
        if (TextUtils.isEmpty(localeCountry)) {
            localeCountry = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getCountry();
        }
        country = localeCountry;
        jsonParams.put("lcountry", country);
        // Free space on the data partition, in whole megabytes.
        long freeMemory = DeviceUtils.getAvailableStorage();
        jsonParams.put("fm", freeMemory);

        Map<String, Object> map2JSONObject = new HashMap<>();
        Context context = ApplicationHolder.getApplication();
        try {
            // Registering a null receiver only returns the last sticky battery intent, so nothing
            // is left registered to undo.
            Intent batteryStatus = context.registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            int level = 0, scale = 0;
            if (batteryStatus != null) {
                level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            }

            if (batteryStatus != null) {
                scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            }

            // Example: level 45 with scale 100 gives (45 / 100f) * 100 = 45.
            int battery = (int) ((level / (float) scale) * 100.0f);

            // "battery" is added only when both extras were present.
            if (level != -1 && scale != -1) {
                map2JSONObject.put("battery", battery);
            }

            int chargingStatus = 0;
            if (batteryStatus != null) {
                chargingStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            }
            map2JSONObject.put("btch", chargingStatus == BatteryManager.BATTERY_STATUS_CHARGING ||
                    chargingStatus == BatteryManager.BATTERY_STATUS_FULL ? 1 : 0);

            // With scale 100, battery 15 is not above 20, so "lowp" is 1; battery 60 gives 0.
            map2JSONObject.put("lowp", battery > scale * 0.2 ? 0 : 1);

        } catch (Exception exception) {
            DebugLog.logError(exception.getMessage());
        }

        // A missing "battery" entry comes back as null here, and org.json's put with a null value
        // removes the key instead of sending null.
        if (!map2JSONObject.isEmpty()) {
            jsonParams.put("battery", map2JSONObject.get("battery"));
            jsonParams.put("btch", map2JSONObject.get("btch"));
            jsonParams.put("lowp", map2JSONObject.get("lowp"));
        }

        // Wall-clock time minus time since boot gives the boot moment in epoch milliseconds, e.g.
        // ts 1000000 with 250000 ms uptime gives 750000.
        jsonParams.put("btime", currentTimestampMillis - SystemClock.elapsedRealtime());
        // Total memory as reported by ActivityManager, in bytes.
        jsonParams.put("ram", DeviceUtils.getTotalRam());
        jsonParams.put("vpn", DeviceUtils.hasVpnTransport() ? 1 : 0);
        jsonParams.put("gcy", getGcy());
        JSONObject cnlMap = new JSONObject();
        for (Map.Entry<String, String> item : map.entrySet()) {
            cnlMap.put(item.getKey(), item.getValue());
        }
        jsonParams.put("cnl", cnlMap);
        return jsonParams;
    }

    /**
     * Maps the active network to a code: 0 none, 1 ethernet, 2 wifi, 3 mobile of unknown kind, 4
     * the 2G-family types, 5 the 3G-family types, 6 LTE, 7 NR. A connected network of any other
     * type, and a null context, also give 0.
     */
    private static int getContype() {
        int contype = 0;

        Context context = ApplicationHolder.getApplication();
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
            if (activeNetwork != null) {
                // connected to the internet
                int type = activeNetwork.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    contype = 2;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    contype = 3;
                    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        try {
                            // If reading the network type throws, the exception is logged and the
                            // code stays 3.
                            int networkType = tm.getNetworkType();
                            switch (networkType) {
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                case TelephonyManager.NETWORK_TYPE_GSM:
                                    contype = 4;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                    contype = 5;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    contype = 6;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_NR:
                                    contype = 7;
                                    break;
                            }
                        } catch (Exception e) {
                            DebugLog.logThrowable(e);
                        }
                    }
                } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                    contype = 1;
                }
            } else {
                // not connected to the internet
                contype = 0;
            }
        }
        return contype;
    }

    /**
     * Returns the SIM's country ISO, falling back to the network's when that is empty. A null
     * context, a missing TelephonyManager or any Throwable gives an empty string.
     */
    private static String getGcy() {
        String gcy = "";

        Context context = ApplicationHolder.getApplication();
        if (context != null) {
            try {
                TelephonyManager tmgr = (TelephonyManager)context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (tmgr == null) return "";
                gcy = tmgr.getSimCountryIso();
                if (TextUtils.isEmpty(gcy)) {
                    gcy = tmgr.getNetworkCountryIso();
                }
            } catch (Throwable t) {
                gcy = "";
            }
        }


        return gcy;
    }

    /**
     * Returns at once without queueing anything when no host is set. Otherwise the upload runs
     * later as an EventTask on the shared executor, and this call does not wait for it.
     */
    public static void reportEvent(final Map<String, String> cnlMap,
                                   final String tag,
                                   final String eid,
                                   final Map<String, Object> data) {
        if (TextUtils.isEmpty(StringHolder.value)) {
            DebugLog.logWarn("upload event failed: please call setHost() first!");
            return;
        }
        EventTask et = new EventTask(cnlMap, tag, eid, data, 0);
        TaskExecutor.getInstance().executor.execute(et);
    }

    /**
     * Sends the init request and applies its reply; every failure path calls markInitFailed once
     * and returns. The single key/value pair becomes the only entry of "cnl".
     */
    public static void sendInit(String key,
                                String value,
                                Map data,
                                EventTracker.EventSink eventSink) {
        try {
            Map<String, String> dummyCnl = new HashMap<>();
            dummyCnl.put(key, value);
            JSONObject jsonParams = buildDeviceInfo(dummyCnl);

            // The extra data is nested under "data" as its own JSON object; a null or empty map
            // leaves the key out.
            if (data != null && !data.isEmpty()) {
                JSONObject jsonData = new JSONObject(data);
                jsonParams.put("data", jsonData);
            }

            HashMap<String, String> reqHeaders = new HashMap<>();
            reqHeaders.put("Content-Type", "application/json");
            reqHeaders.put("Content-Encoding", "gzip");

            String strJson = jsonParams.toString();
            DebugLog.logDebug("aoa init param: " + strJson);
            // The JSON is encoded as UTF-8 and gzipped. close() must run before toByteArray,
            // because it writes the final deflate block and the gzip trailer, without which the
            // body would be cut short.
            byte[] data1 = strJson.getBytes(Charset.forName("UTF-8"));

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gos = new GZIPOutputStream(bos);
                gos.write(data1);
                gos.close();
            } catch (IOException e) {
                DebugLog.logThrowable(e);
            }
            byte[] gzipData = bos.toByteArray();

            String initEndpoint = "/aoa/init";

            // The URL is the configured host with "/aoa/init" appended.
            ByteBlock datas = HttpUtil.post(StringHolder.value + initEndpoint, reqHeaders, gzipData);

            // A missing response or a response without a body both count as a failed init.
            if (datas == null || datas.data == null) {
                DebugLog.logWarn(datas != null ?
                        "AOA init failed: response is null, " +
                                datas.length :
                        "AOA init failed: response is null");
                InitFailureMarker.markInitFailed(eventSink);
                return;
            }

            String responseText = "";
            byte[] body = datas.data;
            // gzip magic number 0x1f8b
            if (body.length >= 2 && (body[0] << 8 | body[1] & 0xff) == 0x1f8b) {
                byte[] bytes = GzipUtils.gunzip(body);
                // The bytes are decoded with the platform default charset.
                responseText = new String(bytes);
            } else {
                responseText = new String(body);
            }
            if (TextUtils.isEmpty(responseText)) {
                DebugLog.logWarn("AOA init failed: http response data failed, " + responseText + ", " + datas.length);
                InitFailureMarker.markInitFailed(eventSink);
                return;
            }
            DebugLog.logDebug("InitResponse: " + responseText);
            final IntPair result = InitResponseParser.parseInitResponse(responseText);
            if (result == null) {
                DebugLog.logWarn("AOA init failed: parse data failed, " + responseText);
                InitFailureMarker.markInitFailed(eventSink);
                return;
            }

            // A non-null sink must be a CallbackWrapper. Any other type throws here, and the catch
            // marks the init as failed.
            if (eventSink != null) {
                // init succeeded
                ((CallbackWrapper) eventSink).callback.status = 3;
            }
            // "d" equal to 1 turns debug on; any other value, including a missing "d" read as 0,
            // turns it off.
            AOA.setDebug(result.first == 1);
            SessionTracker sessionTracker = SessionTracker.SessionHolder.instance;
            // The cast makes the multiplication run in long: "idle" 1800 seconds becomes 1800000
            // ms.
            long sessionTimeout = (long)result.second * 1000L;
            // An idle value of 0 or less keeps the tracker's current timeout.
            if (sessionTimeout > 0L) {
                sessionTracker.sessionTimeout = sessionTimeout;
            }

        } catch (Throwable e) {
            // Catching Throwable also covers the cast above and any error from buildDeviceInfo,
            // and marks the init as failed.
            DebugLog.logThrowable(e);
            InitFailureMarker.markInitFailed(eventSink);
        }
    }

    /**
     * Without a host this returns without queueing anything. Otherwise the arguments go to an
     * InitTask on the shared executor, and this call does not wait for the request.
     */
    public static void initSdk(String key,
                               String value,
                               Map<String, Object> data,
                               EventTracker.EventSink eventSink) {
        if (TextUtils.isEmpty(StringHolder.value)) {
            DebugLog.logWarn("init failed: please call setHost() first!");
            return;
        }
        InitTask initTask = new InitTask(key, value, data, eventSink, 1);
        TaskExecutor.getInstance().executor.execute(initTask);
    }


    /**
     * Builds the event payload, with "tag" and "eid" at the top level beside the device fields,
     * and posts it gzipped to "/aoa/e". The result of the post is discarded, so a failed upload is
     * neither retried nor reported here; exceptions are only logged.
     */
    public static void uploadEvent(Map cnlMap, String tag, String eid, Map data) {
        try {
            JSONObject jsonParams = buildDeviceInfo(cnlMap);
            jsonParams.put("tag", tag);
            jsonParams.put("eid", eid);
            if (data != null && !data.isEmpty()) {
                JSONObject jsonData = new JSONObject(data);
                jsonParams.put("data", jsonData);
            }

            String strJson = jsonParams.toString();
            byte[] datas = strJson.getBytes(Charset.forName("UTF-8"));

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gos = new GZIPOutputStream(bos);
                gos.write(datas);
                gos.close();
            } catch (IOException e) {
                DebugLog.logThrowable(e);
            }
            byte[] gzipData = bos.toByteArray();

            HashMap<String, String> reqHeaders = new HashMap<>();
            reqHeaders.put("Content-Type", "application/json");
            reqHeaders.put("Content-Encoding", "gzip");
            String eventEndpoint = "/aoa/e";
            HttpUtil.post(StringHolder.value + eventEndpoint, reqHeaders, gzipData);

        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }
}
