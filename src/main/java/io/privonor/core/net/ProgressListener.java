/*
 * Single callback through which a download reports its byte progress as ints.
 */
package io.privonor.core.net;

/**
 * Receives download progress: bytes done and the total, -1 when the server sends no length.
 */
public interface ProgressListener {
    void onProgress(int done, int total);
}
