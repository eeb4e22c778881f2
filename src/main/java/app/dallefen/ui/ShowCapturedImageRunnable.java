package app.dallefen.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.example.shuftipro.R;
import com.solvania.sdk.fragments.LiveDetectFragmentLatest;

/**
 * Runnable for  live detect fragment
 */
public final class ShowCapturedImageRunnable implements Runnable {
    /**
     * instance of LiveDetectFragmentLatest
     */
    public final LiveDetectFragmentLatest fragment;

    /**
     * captured image bitmap
     */
    public final Bitmap bitmap;

    /**
     * @param fragment instance of LiveDetectFragmentLatest
     * @param bitmap   the image bitmap to be shown
     */
    public ShowCapturedImageRunnable(LiveDetectFragmentLatest fragment, Bitmap bitmap) {
        // The bitmap is fixed when the runnable is built, unlike ShowImageRunnable, which reads
        // sentFrame at run time.
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // show the captured image
        fragment.cropRectangle.setBackgroundResource(0);
        // GONE rather than INVISIBLE, so the cleared rectangle stops taking layout space before
        // the captured image is shown.
        fragment.cropRectangle.setVisibility(View.GONE);
        fragment.showImage(bitmap);
        fragment.captureButton.setBackgroundResource(R.drawable.capture_icon);
    }
}
