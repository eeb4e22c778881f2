/*
 * On a worker thread, takes the session's pause payload and fills it using the session manager's
 * context. It then stores the payload back, and does nothing if no pause payload exists.
 */
package app.session;

import androidx.annotation.WorkerThread;

import com.kochava.tracker.payload.internal.PayloadApi;
import com.kochava.tracker.session.internal.SessionManager;

public final class PausePayloadRunnable implements Runnable {
    public final SessionManager sessionManager;

    public PausePayloadRunnable(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    @WorkerThread
    public final void run() {
        // Locking the session object makes the read, fill and write-back one step for any other
        // code that locks the same object.
        synchronized(this.sessionManager.a.session()) {
            PayloadApi pausePayload = this.sessionManager.a.session().getPausePayload();
            if (pausePayload == null) {
                return;
            }

            pausePayload.fill(this.sessionManager.b.getContext(), this.sessionManager.d);
            this.sessionManager.a.session().setPausePayload(pausePayload);
        }
    }
}
