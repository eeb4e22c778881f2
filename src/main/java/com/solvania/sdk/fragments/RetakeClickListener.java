/*
 * Resets LiveDetectFragmentLatest after a capture so a new image can be taken. It clears the
 * capture flags, restores the timer and capture controls, unbinds the camera and reopens the
 * socket for socket modes. It then queues a rebind through CameraRebindRunnable and finally reruns
 * setupInstructions with the instruction sheet suppressed. It writes the fragment's public fields
 * directly, so it relies on the views found in onCreateView.
 */
package com.solvania.sdk.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.example.shuftipro.R;

public final class RetakeClickListener implements View.OnClickListener {
    public final LiveDetectFragmentLatest fragment;

    public RetakeClickListener(final LiveDetectFragmentLatest fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only timed modes clear the last message, the close reason and the close flag here. This
        // keeps the "sp_sdk_captured" reason set at capture from blocking later reconnects.
        if (fragment.timerEnabled) {
            fragment.lastMessage = "";
            LiveDetectFragmentLatest.closeReason = "";
            fragment.socketClosedHandled = false;
        }

        fragment.showInstructions = false;
        fragment.progressBar.setProgressBarColor(fragment.getResources().getColor(R.color.color_success_green));
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.timer.setVisibility(View.VISIBLE);
        fragment.timer.setText("60");
        fragment.progressBar.setProgress(60);
        // Retakes use a 1000 ms auto-capture delay and a 500 ms timeout instead of the first-run
        // values.
        fragment.captureDelay = 1000;
        fragment.captureTimeout = 500;

        // Resetting these makes the next capture behave like the first: green rectangle, shutter
        // sound, and reconnects allowed again.
        LiveDetectFragmentLatest.firstPreview = true;
        fragment.previewShown = false;
        fragment.imageCaptured = false;
        fragment.timedOut = false;

        // Document modes 1, 2 and 4 restore the proof side and proof name for the side being
        // captured.
        if (fragment.verificationType == 1 || fragment.verificationType == 4 || fragment.verificationType == 2) {
            if (fragment.isBackSide) {
                fragment.modelTv.setText(fragment.getString(R.string.doc_back));
                fragment.proofSide = "back";
                fragment.proofName = "additional_proof";
            } else {
                fragment.proofSide = "front";
                fragment.proofName = "proof";
            }
        }

        fragment.modelTv.setVisibility(View.VISIBLE);

        if (fragment.verificationType == 3) {
            fragment.flashButton.setVisibility(View.GONE);
        }

        // Unbinds everything before bindCamera binds new use cases.
        fragment.cameraProvider.unbindAll();
        fragment.previewView.getSurfaceProvider();

        fragment.captureButton.setBackgroundTintList(fragment.getContext().getResources().getColorStateList(R.color.camera_icon_color));

        // Face and every other mode except consent reconnect; consent only resets the rectangle
        // outline.
        if (fragment.verificationType == 0) {
            fragment.flashButton.setVisibility(View.GONE);
            fragment.connectSocket();
            fragment.focusView.setBackgroundResource(R.drawable.white_oval);
        } else {
            if (fragment.verificationType != 3) {
                fragment.connectSocket();
            }
            fragment.cropRectangle.setBackgroundResource(R.drawable.ic_doc_bg);
        }

        // The future has already completed, so the rebind runs on the main thread as soon as the
        // executor reaches it.
        fragment.cameraProviderFuture.addListener(new CameraRebindRunnable(this), ContextCompat.getMainExecutor(LiveDetectFragmentLatest.appContext));

        fragment.showPreview = true;
        fragment.resultImage.setVisibility(View.GONE);
        fragment.imagePreviewLayout.setVisibility(View.GONE);
        fragment.captureContainer.setVisibility(View.VISIBLE);
        fragment.retakeContainer.setVisibility(View.GONE);

        final float scale = fragment.getContext().getResources().getDisplayMetrics().density;
        // Converts 46 dp to pixels with rounding; at density 3 this gives 138.
        int pixel = (int) (46 * scale + 0.5f);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pixel);
        fragment.topContainer.setLayoutParams(params);

        // showInstructions is already false, so rerunning setup does not show the sheet again.
        fragment.setupInstructions();
    }

}
