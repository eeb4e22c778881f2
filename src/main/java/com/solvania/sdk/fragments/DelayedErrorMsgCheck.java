/*
 * Runnable that, like DelayedErrorKeyCheck, posts a check three seconds later on a Handler for the
 * running thread. This check reads the "error_msg" field of the fragment's latest response instead
 * of "message", and on acceptance shows the proof side instead of an error key. It reads all
 * fragment state when it fires, not when it is scheduled.
 */
package com.solvania.sdk.fragments;

import android.os.Handler;

public final class DelayedErrorMsgCheck implements Runnable {
    public final LiveDetectFragmentLatest.FrameUploadTask task;

    public DelayedErrorMsgCheck(LiveDetectFragmentLatest.FrameUploadTask frameUploadTask) {
        this.task = frameUploadTask;
    }

    @Override
    public final void run() {
        // After a delay, shows the proof side if the last response was accepted, else its error
        final LiveDetectFragmentLatest.FrameUploadTask frameUploadTask = task;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown once an image has been captured or the connection has closed.
                if (!frameUploadTask.fragment.imageCaptured && frameUploadTask.fragment.connecting) {
                    try {
                        // An accepted result passes proofSide to showErrorMessage as the key, so
                        // the same display path prompts for the proof side; any other result shows
                        // the response's "error_key".
                        if (frameUploadTask.fragment.response.getString("error_msg").contains("accepted")) {
                            LiveDetectFragmentLatest.showErrorMessage(frameUploadTask.fragment, frameUploadTask.fragment.proofSide, frameUploadTask.fragment.lastMessage);
                        } else if (frameUploadTask.fragment.getActivity() != null) {
                            if (frameUploadTask.fragment.response != null) {
                                LiveDetectFragmentLatest.showErrorMessage(frameUploadTask.fragment, frameUploadTask.fragment.response.getString("error_key"), frameUploadTask.fragment.lastMessage);
                            }
                        }
                    } catch (Exception e) {
                        // A missing "error_msg" or "error_key" throws JSONException, which is only
                        // logged, and no message appears.
                        e.printStackTrace();
                    }
                }
            }
        }, 3000);
    }
}
