package app.dallefen.ui;

import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.example.shuftipro.R;
import com.solvania.sdk.fragments.CameraRecordingFragment;

import java.io.File;

/**
 * Timer for live recording fragment
 */
public final class RecordingCountDownTimer extends CountDownTimer {
    /**
     * instance of CameraRecordingFragment
     */
    public final CameraRecordingFragment fragment;

    /**
     * @param fragment instance of CameraRecordingFragment
     */
    public RecordingCountDownTimer(CameraRecordingFragment fragment) {
        // Runs for 10 seconds, ticking once per second.
        super(10000, 1000);
        this.fragment = fragment;
    }

    /**
     * @param millisUntilFinished time until the timer finishes
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 1 is added to round up: 9400 ms left shows 00:10, and 400
        // ms shows 00:01.
        long remainingTime = (millisUntilFinished / 1000) + 1;

        // Single digits get a leading zero to keep the 00:ss form, as in 00:05.
        if (remainingTime < 10) {
            fragment.timerText.setText("00:0" + remainingTime);
        } else {
            fragment.timerText.setText("00:" + remainingTime);
        }
    }

    /**
     * Occurs when the timer finishes
     */
    @Override
    public void onFinish() {
        //set layout and details when time completes
        fragment.progressBar.setProgress(0);
        fragment.isRecording = false;
        fragment.progressBar.setVisibility(View.VISIBLE); //show progress bar
        fragment.recordButton.setImageResource(R.drawable.ic_video_pause); //change image to pause icon
        fragment.timerText.setVisibility(View.INVISIBLE); //hide the timer view
        fragment.updateInstructionLayout(); //set instructions related to step
        // Recording is finished before the file at videoPath is processed and turned into the URI
        // below.
        fragment.finishRecording();

        fragment.isCameraOpen = false;
        fragment.processedVideo = fragment.processVideoFile(new File(fragment.videoPath));
        fragment.reviewControls.setVisibility(View.VISIBLE);
        fragment.recordingControls.setVisibility(View.INVISIBLE);
        fragment.confirmControls.setVisibility(View.VISIBLE);
        // Failures in the flash reset or playback are only logged; the media player check after
        // this block still runs.
        try {
            // turn the flash off if it is on
            if (CameraRecordingFragment.isFlashOn) {
                CameraRecordingFragment.isFlashOn = false;
                fragment.flashButton.setImageResource(R.drawable.ic_flash_off_white);
                fragment.flashButton.setImageTintList(fragment.getContext().getResources().getColorStateList(R.color.camera_icon_color));
                fragment.setFlashMode("off");
            }

            fragment.videoUri = Uri.fromFile(new File(fragment.videoPath)); // get video uri from path
            // update UI elements
            fragment.cameraPreview.setVisibility(View.INVISIBLE);
            fragment.videoView.setVisibility(View.VISIBLE);
            fragment.videoControls.setVisibility(View.VISIBLE);
            fragment.play(); //play video
        } catch (Exception e) {
            // Catches exceptions
            Log.e("Video_EXCEPTION", e.toString());
            e.printStackTrace();
        }
        // Stop the player if it is still playing
        if (fragment.mediaPlayer.isPlaying()) {
            fragment.mediaPlayer.stop();
        }
    }
}
