/*
 * Runnable that, when run, posts a second check three seconds later on a Handler bound to the
 * running thread's Looper, so that thread needs one. The delayed check reads the fragment's
 * imageCaptured, connecting, response and lastMessage when it fires, not when it was scheduled, so
 * a response that arrives in between replaces the one that was current at scheduling time.
 */
package com.solvania.sdk.fragments;

import android.os.Handler;

public final class DelayedErrorKeyCheck implements Runnable {
    public final LiveDetectFragmentLatest.FrameUploadTask task;

    public DelayedErrorKeyCheck(LiveDetectFragmentLatest.FrameUploadTask frameUploadTask) {
        this.task = frameUploadTask;
    }

    @Override
    public final void run() {
        // After a delay, shows the error of the last response unless it was accepted
        final LiveDetectFragmentLatest.FrameUploadTask frameUploadTask = task;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The error is shown only while no image has been captured and the connection is
                // still open; once either changes, the delayed check does nothing.
                if (!frameUploadTask.fragment.imageCaptured && frameUploadTask.fragment.connecting) {
                    try {
                        if (frameUploadTask.fragment.getActivity() != null) {
                            // The null check guards only this branch; getString throws
                            // JSONException when "message" is absent, and the catch only logs it.
                            if (frameUploadTask.fragment.response != null && !frameUploadTask.fragment.response.getString("message").contains("accepted")) {
                                LiveDetectFragmentLatest.showErrorMessage(frameUploadTask.fragment, frameUploadTask.fragment.response.getString("error_key"), frameUploadTask.fragment.lastMessage);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 3000);
    }
}
