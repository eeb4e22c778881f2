/*
 * Rebinds the camera after a retake. Once the provider future completes, it stores the provider in
 * the fragment and calls bindCamera. A failed or interrupted future is only printed.
 */
package com.solvania.sdk.fragments;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.concurrent.ExecutionException;

public final class CameraRebindRunnable implements Runnable {
    public final RetakeClickListener listener;

    public CameraRebindRunnable(final RetakeClickListener listener) {
        this.listener = listener;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void run() {
        try {
            // The listener runs only after the future has completed, so get() returns at once here
            // instead of waiting.
            listener.fragment.cameraProvider = listener.fragment.cameraProviderFuture.get();
            LiveDetectFragmentLatest.bindCamera(listener.fragment, listener.fragment.cameraProvider);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }


}
