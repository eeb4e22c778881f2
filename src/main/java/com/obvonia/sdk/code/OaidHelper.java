/*
 * Looks up the device OAID once per process and passes the outcome to waiting callbacks. getOaid
 * moves initState from idle to in progress, then uses the MSA SDK through initSdk when its classes
 * load, or else calls the HMS advertising-id client synchronously. Callbacks that arrive while the
 * lookup runs wait in pendingCallbacks. notifyCallbacks records the final state and runs every
 * queued callback on the TaskExecutor. Calls made after the lookup has finished get their callback
 * run on that executor straight away. onIdsAvailable stores a supplied OAID, and
 * callbacksDispatched lets only one of the SDK result and the one-second timeout notify.
 */
package com.obvonia.sdk.code;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.u;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.OaidIdentifierListener;

public final class OaidHelper {
    /**
     * Stays empty until a provider supplies an id; an empty or null value makes notifyCallbacks
     * choose state 4.
     */
    public static String oaid = "";
    // 1 idle, 2 in progress, 3 finished with an oaid, 4 finished without one
    public static int initState = 1;
    /**
     * Holds the result of InitCert, so the asset certificate is read again on any later initSdk
     * call only while this is false.
     */
    public static boolean certLoaded = false;
    public static final AtomicBoolean callbacksDispatched = new AtomicBoolean(false);
    public static CopyOnWriteArrayList<OaidCallback> pendingCallbacks = new CopyOnWriteArrayList<>();

    public static void getOaid(final Context appContext, final OaidCallback callback) {
        DebugLog.logDebug("AOA OaidHelper, getOaid mInitState: " + StatusNames.describeStatus(initState));
        // Only the first call starts a lookup; initState never returns to 1 in this class.
        if (initState == 1) {
            try {
                if (callback != null) {
                    pendingCallbacks.add(callback);
                }
                // Set before probing, so a call made while the lookup runs takes the state-2
                // branch and only queues its callback.
                initState = 2;
                boolean hasSdk = false;
                try {
                    // Probing by name detects whether the MSA SDK is bundled without risking a
                    // linkage error on a direct reference.
                    Class.forName("com.bun.miitmdid.core.InfoCode");
                    hasSdk = true;
                } catch (Throwable e) {
                    Log.w("AOA OaidHelper", "com.bun.miitmdid.core.InfoCode Not Found error: " + e.getMessage());
                }

                if (hasSdk) {
                    initSdk(appContext);
                } else {
                    boolean hasHms = false;
                    try {
                        Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");
                        hasHms = true;
                    } catch (Throwable e) {
                        hasHms = false;
                    }
                    if (hasHms) {
                        // Runs synchronously on the caller's thread; a null context leaves oaid
                        // empty, and any throw from the client reaches the outer catch.
                        oaid = appContext == null ? "" : AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                    }
                    // With neither provider present, oaid stays empty and the callbacks are
                    // released with state 4.
                    notifyCallbacks();
                }
            } catch (Throwable t) {
                // Any failure still releases queued callbacks, so none is left waiting.
                notifyCallbacks();
            }
        } else if (initState == 2) {
            DebugLog.logDebug("AOA OaidHelper, getOaid pending");
            if (callback != null) {
                pendingCallbacks.add(callback);
            }
        } else {
            // States 3 and 4: the result is already settled, so the callback runs on the executor
            // at once.
            runCallbackAsync(callback);
        }
    }

    public static void initSdk(final Context context) {
        IIdentifierListener listener;
        // Reset so that the coming SDK result or timeout can notify exactly once.
        callbacksDispatched.set(false);
        try {
            // A load failure is only logged; initialisation continues.
            System.loadLibrary("msaoaidsec");
        } catch (Throwable th) {
            DebugLog.logWarn("AOA OaidHelper OaidHelper get Oaid error: " + th.getMessage());
        }

        if (MdidSdkHelper.SDK_VERSION_CODE != 20220815) {
            Log.w("AOA OaidHelper", "SDK version not match: " + MdidSdkHelper.SDK_VERSION_CODE);
        }

        if (!certLoaded) {
            StringBuilder certBuf = new StringBuilder();
            InputStream is = null;
            BufferedReader bf = null;
            String line = "";
            // The asset is named after the package; for example, com.example.app reads
            // com.example.app.cert.pem.
            String certName = context.getPackageName() + ".cert.pem";
            try {
                is = context.getAssets().open(certName);
                bf = new BufferedReader(new InputStreamReader(is));
                while (true) {
                    String readLine = bf.readLine();
                    line = readLine;
                    if (readLine == null) {
                        break;
                    }
                    // A newline is appended after every line read, which restores the PEM line
                    // breaks that readLine strips.
                    certBuf.append(line).append('\n');
                }
                line = certBuf.toString();
            } catch (IOException e) {
                Log.e("AOA OaidHelper", "loadPemFromAssetFile failed");
                // A missing or unreadable asset still leads to an InitCert call, and its result is
                // recorded.
                line = "";
            }
            certLoaded = MdidSdkHelper.InitCert(context, line);
            if (!certLoaded) {
                Log.w("AOA OaidHelper", "getDeviceIds: cert init failed");
            }
        }

        listener = new OaidIdentifierListener();
        int ret = MdidSdkHelper.InitSdk(context, true, listener);
        // According to the log messages, the async code schedules a timeout and the sync code
        // leaves the result to the listener. Every other code passes null to the listener's
        // onSupport at once, so no caller waits on a result that will not come.
        switch (ret) {
            case 1008614:
                Log.i("AOA OaidHelper", "result delay (async)");
                // The timeout task runs one second after InitSdk returns.
                TaskExecutor.getInstance().executor.schedule(new DelayedListenerTask(listener), 1L, TimeUnit.SECONDS);
                return;
            case 1008610:
                Log.i("AOA OaidHelper", "result ok (sync)");
                return;
            case 1008616:
                Log.w("AOA OaidHelper", "cert not init or check not pass");
                listener.onSupport(null);
                return;
            case 1008612:
                Log.w("AOA OaidHelper", "device not supported");
                listener.onSupport(null);
                return;
            case 1008613:
                Log.w("AOA OaidHelper", "failed to load config file");
                listener.onSupport(null);
                return;
            case 1008611:
                Log.w("AOA OaidHelper", "manufacturer not supported");
                listener.onSupport(null);
                return;
            case 1008615:
                Log.w("AOA OaidHelper", "sdk call error");
                listener.onSupport(null);
                return;
            default:
                Log.w("AOA OaidHelper", "getDeviceIds: unknown code: " + ret);
                listener.onSupport(null);
                return;
        }
    }

    public static void onIdsAvailable(IdSupplier supplier) {
        if (supplier != null) {
            // A late supplier still overwrites oaid here even when the timeout has already
            // notified, because the store happens before the check below.
            oaid = supplier.getOAID();
        }
        // compareAndSet lets only one of the SDK result and the timeout through
        if (!callbacksDispatched.compareAndSet(false, true)) {
            return;
        }
        notifyCallbacks();
    }

    public static void notifyCallbacks() {
        // For example, "" or null gives 4 and any non-empty id gives 3. The state is set before
        // the task is queued, so later getOaid calls skip the queue.
        initState = TextUtils.isEmpty(oaid) ? 4 : 3;
        TaskExecutor.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                for (OaidCallback cb : OaidHelper.pendingCallbacks) {
                    if (cb != null) {
                        cb.onResult();
                    }
                }
                // Cleared after the loop, so each queued callback runs once per notification.
                OaidHelper.pendingCallbacks.clear();
            }
        });
    }

    public static void invokeCallback(OaidCallback callback) {
        // Runs on the caller's thread; a null callback throws.
        callback.onResult();
    }

    public static void runCallbackAsync(OaidCallback callback) {
        // A null callback is ignored here rather than queued.
        if (callback == null) {
            return;
        }
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.executor.execute(new u(callback, 4));
    }

    public interface OaidCallback {
        void onResult();
    }

    public static final class DelayedListenerTask implements Runnable {
        public IIdentifierListener listener;

        public DelayedListenerTask(IIdentifierListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            Log.w("AOA OaidHelper", "get oaid result delay timeout");
            // If the SDK has already answered within the second, the task only logs; otherwise it
            // stands in for the missing result with null.
            if (this.listener != null && !OaidHelper.callbacksDispatched.get()) {
                this.listener.onSupport(null);
            }
        }
    }
}
