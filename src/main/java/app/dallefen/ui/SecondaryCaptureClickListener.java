package app.dallefen.ui;

import android.view.View;

import com.solvania.sdk.fragments.UploadFragment;

/**
 * OnClickListener for upload fragment
 */
public final class SecondaryCaptureClickListener implements View.OnClickListener {
    /**
     * instance of UploadFragment
     */
    public final UploadFragment fragment;

    /**
     * @param fragment instance of UploadFragment
     */
    public SecondaryCaptureClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //open the preview for capture
        fragment.mimeExtension = "capture";
        // mimeExtension is already capture when the preview opens, which is the reverse order from
        // the primary listener.
        UploadFragment.showPreviewFromView(fragment, fragment.fakeImageView);
    }
}
