package app.dallefen.ui;

import android.view.View;

import com.solvania.sdk.fragments.UploadFragment;

/**
 * OnClickListener for upload fragment
 */
public final class PrimaryCaptureClickListener implements View.OnClickListener {
    /**
     * instance of UploadFragment
     */
    public final UploadFragment fragment;

    /**
     * @param fragment instance of UploadFragment
     */
    public PrimaryCaptureClickListener(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //open the preview for capture
        UploadFragment.showPreviewFromView(fragment, fragment.realImageView);
        // Set after the preview opens, so showPreviewFromView sees the previous value. The
        // secondary listener sets it first.
        fragment.mimeExtension = "capture";
    }
}
