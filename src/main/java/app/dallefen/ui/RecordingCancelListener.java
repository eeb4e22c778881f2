package app.dallefen.ui;

import android.content.DialogInterface;

import com.solvania.sdk.fragments.CameraRecordingFragment;

/**
 * OnCancelListener for live recording fragment
 */
public final class RecordingCancelListener implements DialogInterface.OnCancelListener {
    /**
     * instance of CameraRecordingFragment
     */
    public final CameraRecordingFragment fragment;

    /**
     * @param fragment instance of CameraRecordingFragment
     */
    public RecordingCancelListener(CameraRecordingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Closes the fragment when the dialog is canceled
     * @param dialog the dialog that was canceled will be passed into the
     *               method
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example by back press or an outside tap, reuses the close
        // button's click handler, so it exits the same way as tapping close.
        fragment.closeButton.performClick();
    }
}
