/*
 * Runs a file download off the main thread through AsyncTask. doInBackground hands the first
 * request to NetworkClient.downloadFile, and progress travels back through publishProgress to the
 * ProgressListener. The final HttpResponse goes to the ResponseListener on the main thread.
 */
package io.privonor.core.net;

import android.os.AsyncTask;

import java.io.IOException;

import netsupport.TaskProgressListener;

public class DownloadTask extends AsyncTask<HttpRequest, Integer, HttpResponse> {
    public final String directory;
    public final String fileName;
    public final ProgressListener progressListener;
    public final ResponseListener listener;

    public DownloadTask(final String directory, final String fileName, ProgressListener progressListener,
                        ResponseListener listener) {
        this.directory = directory;
        this.fileName = fileName;
        this.listener = listener;
        this.progressListener = progressListener;
    }

    @Override
    public HttpResponse doInBackground(HttpRequest... request) {
        // Only request[0] is downloaded, and any further requests passed to execute are ignored.
        // An IOException becomes a -998 response carrying its message.
        try {
            return NetworkClient.downloadFile(request[0], directory, fileName, new TaskProgressListener(this));
        } catch (IOException e) {
            return new HttpResponse(
                    -998,
                    null,
                    new NetworkException(e.getMessage(), -998));
        }
    }

    @Override
    public void onPostExecute(HttpResponse response) {
        // With no listener the response is simply discarded.
        if (this.listener != null) {
            this.listener.onResponse(response);
        }
    }

    @Override
    public void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
        if (progressListener != null) {
            // Expects values as [bytesSoFar, totalBytes]. Arrays with fewer than two values are
            // dropped without notifying the listener.
            if (values.length > 1) {
                progressListener.onProgress(values[0], values[1]);
            }
        }
    }

    // Lets the progress listener publish progress from the download thread.
    public static void postProgress(DownloadTask task, Object[] values) {
        // The array must really be an Integer[]; an Object[] holding Integers would fail this
        // cast.
        task.publishProgress((Integer[]) values);
    }
}
