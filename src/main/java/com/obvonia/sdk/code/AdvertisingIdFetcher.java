/*
 * Obtains the device advertising id, caches it for the process and hands it to a listener. Off the
 * main thread, it first binds to the Play services identifier service and talks to it with raw
 * binder transactions, waiting for the binder through AdServiceConnection. If that yields no id,
 * it falls back to calling AdvertisingIdClient through reflection. The listener receives the
 * cached or fetched id, or an empty string when no AdInfo was obtained. prepare is synchronized on
 * the class, so concurrent callers wait in turn and later ones reuse the cached AdInfo.
 */
package com.obvonia.sdk.code;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import com.obvonia.sdk.AOA;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class AdvertisingIdFetcher {

    /**
     * prepare assigns this only while it is null, so the first id obtained is the one handed to
     * later callers.
     */
    public static AdInfo adInfo;

    public static synchronized void prepare(Context context, AdIdListener listener) {
        AdInfo cachedInfo = adInfo;
        DebugLog.logDebug("AdvertisingIdClient prepare: sAdInfo: " + cachedInfo);
        if (cachedInfo != null) {
            if (listener != null) {
                listener.onIdReady(cachedInfo.advertisingId);
            }
            return;
        }

        DebugLog.logDebug("AdvertisingIdClient getAdvertisingIdInfo");
        // bindService delivers onServiceConnected on the main thread, so waiting for the binder
        // there would block the very thread that must deliver it; the main thread therefore skips
        // straight to the reflection route.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (AOA.isDebug()) {
                Log.i("AOA", "getAdvertisingIdInfo Cannot be called from the main thread");
            }
        } else {
            AdServiceConnection conn = null;
            try {
                conn = new AdServiceConnection();
                Intent intent = new Intent(
                        "com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");
                // BIND_AUTO_CREATE starts the service if needed; a false return skips the
                // transactions, but the finally block still calls unbindService.
                if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                    IBinder binder;
                    Parcel data;
                    Parcel reply;
                    String advertisingId;
                    // Waits up to 3 seconds; on timeout this is null, the transact call below then
                    // throws, and the outer catch logs the error so the reflection route runs
                    // next.
                    binder = conn.takeBinder();
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    // Transaction 1 returns the advertising id
                    try {
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        binder.transact(1, data, reply, 0);
                        // Rethrows an exception reported by the service, which aborts this route
                        // through the outer catch.
                        reply.readException();
                        advertisingId = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                    // Transaction 2 returns the limit-ad-tracking flag, which is not used
                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        data.writeInt(1);
                        binder.transact(2, data, reply, 0);
                        reply.readException();
                        reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }

                    // Set only after both transactions have completed without an exception.
                    adInfo = new AdInfo(advertisingId);
                }
            } catch (Exception e) {
                DebugLog.logError("AdvertisingIdClient, get GAID error: " + e.getMessage());
            } finally {
                if (conn != null) {
                    context.unbindService(conn);
                }
            }
        }

        // An id from the binder route is delivered here, and the reflection route is skipped.
        if (adInfo != null) {
            if (listener != null) {
                listener.onIdReady(adInfo.advertisingId);
            }
            return;
        }

        try {
            DebugLog.logDebug("AdvertisingIdClient getAdvertisingInfo");
            // Reached on the main thread or when the binder route produced nothing; any exception
            // leaves adInfo null and is logged only when AOA.isDebug() is true.
            adInfo = fetchAdInfo(context);
        } catch (Exception e) {
            if (AOA.isDebug()) {
                Log.w("AOA", Log.getStackTraceString(e));
            }
        }
        if (listener != null) {
            AdInfo aid = adInfo;
            listener.onIdReady(aid != null ? aid.advertisingId : "");
        }
    }

    /**
     * Calls AdvertisingIdClient.getAdvertisingIdInfo, then getId and isLimitAdTrackingEnabled on
     * its result, all by reflection. The tracking flag is read but dropped, and failures propagate
     * to the caller, with exceptions raised inside the called methods wrapped in
     * InvocationTargetException.
     */
    public static AdInfo fetchAdInfo(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method getAdvertisingIdInfoMethod = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class);
        Object advertisingIdInfo = getAdvertisingIdInfoMethod.invoke(AdvertisingIdClient.class, context);
        Method getAdvertisingIdMethod = advertisingIdInfo.getClass().getMethod("getId");
        Method isLimitAdTrackingEnabledMethod = advertisingIdInfo.getClass().getMethod("isLimitAdTrackingEnabled");
        String advertisingId = getAdvertisingIdMethod.invoke(advertisingIdInfo).toString();
        ((Boolean) isLimitAdTrackingEnabledMethod.invoke(advertisingIdInfo)).booleanValue();
        AdInfo adInfo = new AdInfo(advertisingId);
        return adInfo;
    }

    /**
     * One-shot bridge between the binder callback and the waiting thread: onServiceConnected
     * places the binder in a one-slot queue, and takeBinder waits for it.
     */
    public static final class AdServiceConnection implements ServiceConnection {
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
        public boolean bound = false;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Throwable e) {
                DebugLog.logError(e.getMessage());
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Allowed once per instance; a second call throws IllegalStateException, so each attempt
         * needs a new connection.
         */
        public final IBinder takeBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            return binderQueue.poll(3000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Immutable holder for the id string kept in adInfo.
     */
    public static final class AdInfo {
        public final String advertisingId;

        public AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }
    }

    public interface AdIdListener {
        void onIdReady(String id);
    }
}
