package app.dallefen.ui;

import android.view.View;
import android.widget.ImageView;

import com.example.shuftipro.R;
import com.solvania.sdk.fragments.LiveDetectFragmentLatest;

/**
 * OnClickListener for live detect fragment
 */
public final class LiveDetectStartClickListener implements View.OnClickListener {
    /**
     * instance of LiveDetectFragmentLatest
     */
    public final LiveDetectFragmentLatest fragment;
    public final View view;

    public LiveDetectStartClickListener(LiveDetectFragmentLatest fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        //start timer
        if (fragment.timerEnabled && !fragment.timedOut) {
            // Set on the first click, so later clicks skip this block. The timer is kept in a
            // static field shared across fragment instances.
            fragment.timedOut = true;
            LiveDetectFragmentLatest.countdownTimer = new LiveDetectCountDownTimer(fragment);
            if (fragment.timerEnabled) {
                LiveDetectFragmentLatest.countdownTimer.start();
                fragment.lastMessage = "";
            }
            fragment.captureDelay = 0;
            // The frame analyzer compares this against elapsed milliseconds, so 500.0 allows at
            // most one processed frame per half second.
            fragment.captureTimeout = 500.0;
        }

        view.setAlpha(1f);//restore the view's opacity

        fragment.instructionDialog.cancel(); //close the instruction dialog
        fragment.cropRectangle.setBackgroundResource(R.drawable.ic_doc_bg); //add image for document

        fragment.helpButton.setVisibility(View.VISIBLE); //show the help button

        //Make other views clickable
        fragment.captureButton.setClickable(true);
        fragment.flashContainer.setClickable(true);

        fragment.fadeAnimator = null;

    }
}
