/*
 * Runs requests one at a time on a single background thread, handing each one to the registered
 * listener. The constructor creates the thread through reset. After shutdown, dispatch only logs
 * and drops requests until reset is called again.
 */
package TR.net;

import TR.rentarex.Request2;
import TR.util.Log2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestExecutor {

    public ExecutorService executorService;

    public interface RequestListener {
        void send(Request2 request);
    }

    public RequestListener listener;

    public RequestExecutor() {
        reset();
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void shutdown() {
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    public void dispatch(final Request2 request) {
        boolean isUp = executorService != null && !executorService.isShutdown();
        if (isUp) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the task runs, not when it is queued, so a request
                    // dispatched before setListener is silently dropped.
                    if (null != listener) {
                        listener.send(request);
                    }
                }
            });
        } else {
            Log2.debug("Executor is going down, stop sending requests - " + request.getName());
        }
    }

    public void reset() {
        // Tasks already submitted to the old executor still finish, since shutdown does not cancel
        // them; new work goes to the fresh single-thread executor.
        boolean isUp = executorService != null && !executorService.isShutdown();
        if (isUp) {
            executorService.shutdown();
            executorService = null;
        }
        executorService = Executors.newSingleThreadExecutor();
    }
}
