package app.dallefen.ui;

import android.view.View;
import android.widget.ImageView;

import com.solvania.sdk.fragments.CameraRecordingFragment;

/**
 * OnClickListener for live recording fragment
 */
public final class RecordingStopClickListener implements View.OnClickListener {
    /**
     * instance of CameraRecordingFragment
     */
    public final CameraRecordingFragment fragment;
    /**
     * Kept apart from the view passed to onClick; the alpha reset applies to this view, not to v.
     */
    public final View view;

    /**
     * @param fragment instance of CameraRecordingFragment
     * @param view     view clicked
     */
    public RecordingStopClickListener(CameraRecordingFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        fragment.instructionsShowing = false;
        view.setAlpha(1f); //restore the view's opacity

        fragment.navigationLayout.setVisibility(View.VISIBLE);// show the navigation buttons

        //make the buttons clickable again
        fragment.recordButton.setClickable(true);
        fragment.flashButton.setClickable(true);

        // cancel() rather than dismiss() also fires the dialog's OnCancelListener, if one is set.
        fragment.instructionDialog.cancel();// close the instruction dialog

    }
}
