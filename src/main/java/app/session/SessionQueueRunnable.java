/*
 * On a worker thread, fills the given payload using the session manager's context, then adds it to
 * the session queue.
 */
package app.session;

import androidx.annotation.WorkerThread;

import com.kochava.tracker.payload.internal.PayloadApi;
import com.kochava.tracker.session.internal.SessionManager;

public final class SessionQueueRunnable implements Runnable {
    public final SessionManager sessionManager;
    public final PayloadApi payload;

    public SessionQueueRunnable(SessionManager sessionManager, PayloadApi payload) {
        this.sessionManager = sessionManager;
        this.payload = payload;
    }

    @Override
    @WorkerThread
    public final void run() {
        // The payload is filled before it is queued, so it holds its data once it is in the queue;
        // no lock is taken here.
        this.payload.fill(this.sessionManager.b.getContext(), this.sessionManager.d);
        this.sessionManager.a.sessionQueue().add(this.payload);
    }
}
