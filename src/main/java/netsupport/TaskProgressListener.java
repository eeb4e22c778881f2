/*
 * Adapter from the ProgressListener callback to a DownloadTask's static publishing method, boxing
 * each report into an Integer pair.
 */
package netsupport;

import io.privonor.core.net.DownloadTask;
import io.privonor.core.net.ProgressListener;

/**
 * Hands download progress from the download thread to its DownloadTask, which publishes it to the
 * main thread.
 */
public class TaskProgressListener implements ProgressListener {
    private final DownloadTask task;

    public TaskProgressListener(final DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(final int done, final int total) {
        // Index 0 is the bytes done and index 1 is the total, in the order the receiver expects.
        DownloadTask.postProgress(task, new Integer[]{done, total});
    }
}
