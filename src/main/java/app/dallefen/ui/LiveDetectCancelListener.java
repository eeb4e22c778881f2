package app.dallefen.ui;

import android.content.DialogInterface;

import com.solvania.sdk.fragments.LiveDetectFragmentLatest;

/**
 * OnCancelListener for live detect fragment
 */
public final class LiveDetectCancelListener implements DialogInterface.OnCancelListener {
    /**
     * instance of LiveDetectFragmentLatest
     */
    public final LiveDetectFragmentLatest fragment;

    /**
     * @param fragment instance of LiveDetectFragmentLatest
     */
    public LiveDetectCancelListener(LiveDetectFragmentLatest fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog runs the close button's click handler, so it exits the same way as
        // tapping close.
        fragment.closeButton.performClick();
    }
}
