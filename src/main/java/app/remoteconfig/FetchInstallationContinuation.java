/*
 * Continuation that reads two captured tasks, an installation ID and an auth token, and turns them
 * into a config fetch. If either task failed, it returns a failed task carrying a client
 * exception. Otherwise both values and the fetch time go to the handler's a method. A response
 * whose a field is nonzero is returned as is; a zero one has its configs put through f and is then
 * chained on c.
 */
package app.remoteconfig;

import androidx.camera.core.impl.h;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;

public final class FetchInstallationContinuation implements Continuation {
    public final ConfigFetchHandler fetchHandler;
    public final Task installationIdTask;
    public final Task authTokenTask;
    public final Date fetchTime;

    @Override
    public final Object then(Task task) {
        Date date = this.fetchTime;
        ConfigFetchHandler configFetchHandler = this.fetchHandler;
        // This is only a null check; it throws NullPointerException before any work if the handler
        // is null.
        configFetchHandler.getClass();
        // The task argument is never read, and success is judged on the two captured tasks. Both
        // must be complete before this runs, since getResult throws otherwise.
        if (!installationIdTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", installationIdTask.getException()));
        }
        if (!authTokenTask.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", authTokenTask.getException()));
        }
        String installationId = (String) installationIdTask.getResult();
        String token = ((InstallationTokenResult) authTokenTask.getResult()).getToken();
        try {
            ConfigFetchHandler.FetchResponse fetch = configFetchHandler.a(installationId, token, date);
            if (fetch.a != 0) {
                return Tasks.forResult(fetch);
            }
            return configFetchHandler.f.put(fetch.getFetchedConfigs()).onSuccessTask(configFetchHandler.c, new h(fetch, 10));
        } catch (FirebaseRemoteConfigException e) {
            return Tasks.forException(e);
        }
    }

    public FetchInstallationContinuation(ConfigFetchHandler configFetchHandler, Task installationIdTask, Task authTokenTask, Date date) {
        this.fetchHandler = configFetchHandler;
        this.installationIdTask = installationIdTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = date;
    }
}
