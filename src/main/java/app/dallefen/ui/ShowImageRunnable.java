package app.dallefen.ui;

import com.example.shuftipro.R;
import com.solvania.sdk.fragments.LiveDetectFragmentLatest;

/**
 * Runnable for  live detect fragment
 */
public final class ShowImageRunnable implements Runnable {
    /**
     * instance of LiveDetectFragmentLatest
     */
    public final LiveDetectFragmentLatest fragment;

    /**
     * @param fragment instance of LiveDetectFragmentLatest
     */
    public ShowImageRunnable(LiveDetectFragmentLatest fragment) {
        this.fragment = fragment;
    }

    /**
     * Touches views, so it must run on the UI thread. It shows whatever sentFrame holds when it
     * runs, not when it was posted.
     */
    @Override
    public void run() {
        // show the sent image and update the UI
        fragment.showImage(fragment.sentFrame);
        fragment.focusView.setBackgroundResource(R.drawable.white_oval);
        fragment.captureButton.setBackgroundResource(R.drawable.capture_icon);
    }
}
