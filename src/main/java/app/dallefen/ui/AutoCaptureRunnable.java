package app.dallefen.ui;

import com.solvania.sdk.fragments.LiveDetectFragmentLatest;

/**
 * Runnable for  live detect fragment
 */
public final class AutoCaptureRunnable implements Runnable {
    /**
     * instance of LiveDetectFragmentLatest
     */
    public final LiveDetectFragmentLatest fragment;

    /**
     * @param fragment instance of LiveDetectFragmentLatest
     */
    public AutoCaptureRunnable(LiveDetectFragmentLatest fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // if no image was captured and timedOut is not set, perform a click on closeButton to close the fragment
        if (!fragment.imageCaptured && !fragment.timedOut) {
            // timedOut turns true when the start listener launches the countdown, so once the
            // timer runs, this never closes the fragment.
            fragment.closeButton.performClick();
        }
    }
}
