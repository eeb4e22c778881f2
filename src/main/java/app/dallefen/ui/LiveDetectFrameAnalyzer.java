package app.dallefen.ui;

import android.media.Image;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.solvania.sdk.fragments.LiveDetectFragmentLatest;

import java.io.IOException;

/**
 * Analyze each frame and pass to live detect fragment
 */
public final class LiveDetectFrameAnalyzer implements ImageAnalysis.Analyzer {
    /**
     * instance of LiveDetectFragmentLatest
     */
    public final LiveDetectFragmentLatest fragment;

    /**
     * @param fragment instance of LiveDetectFragmentLatest
     */
    public LiveDetectFrameAnalyzer(LiveDetectFragmentLatest fragment) {
        this.fragment = fragment;
    }

    /**
     * Processes each frame and push it to process image function of live detect fragment
     * @param imageProxy video feed image
     */
    @Override
    public void analyze(@NonNull ImageProxy imageProxy) {
        // calculate the start time of processing image.
        fragment.startTime = System.currentTimeMillis();

        // Throttles analysis: a frame is processed only when at least captureTimeout ms have
        // passed since createdAt. With 500.0, frames arriving 200 ms apart are mostly closed
        // unprocessed.
        if (fragment.startTime - fragment.createdAt >= fragment.captureTimeout) {
            Image image = imageProxy.getImage();

            try {
                // process the image
                LiveDetectFragmentLatest.processImage(fragment, image);
            } catch (IOException e) {
                // handle the exception if occurred during processing the image.
                e.printStackTrace();
            }

            // close the imageProxy when processed
            imageProxy.close();
            // Reset after processing ends, so the gap is measured from the end of the last
            // processed frame, not its start.
            fragment.createdAt = System.currentTimeMillis();
        } else {
            // Skipped frames are closed too, since CameraX delivers no further frames until each
            // proxy is closed.
            imageProxy.close();
        }

    }
}
