/*
 * Registers the activity's networkCallback for networks that offer internet capability, so the
 * callback hears when such networks become available or are lost. Being a Runnable, it can be
 * posted to whatever thread the activity chooses.
 */
package com.solvania.sdk.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

// Register Network Callback

public final class NetworkCallbackRegistrar implements Runnable
{
    public final ShuftiVerifyActivity activity;
    public NetworkCallbackRegistrar(ShuftiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest networkRequest =
                new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        // The activity's networkCallback must already exist. ConnectivityManager rejects a
        // callback object that is still registered, so this should run once per registration.
        connectivityManager.registerNetworkCallback(networkRequest, activity.networkCallback);
    }
}
