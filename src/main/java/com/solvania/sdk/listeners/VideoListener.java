package com.solvania.sdk.listeners;

import android.widget.Button;

import java.io.File;

/**
 * Gets a finished proof from a capture, record or upload screen.
 */
public interface VideoListener {
    /**
     * @param path           the file the proof came from
     * @param proof          the proof as base64 text (no data-URI prefix)
     * @param capMode        "capture", "record" or "upload"
     * @param mimeOrHash     kind of proof: capture, record, or the file's extension (pdf, jpeg,
     *                       jpg, png, mp4, quicktime, mov)
     * @param supportedTypes document type the proof shows
     * @param backside       "front" or "back"
     * @param log            text for the capture log, or null
     * @param button         the screen's confirm button
     * @param button2        the screen's second button (retake)
     */
    void onVideoRecorded(File path, String proof, String capMode, String mimeOrHash, String supportedTypes,
                         String backside, String log, Button button, Button button2);
}
