/*
 * Continuation that records the outcome of a config fetch in the metadata client, then hands the
 * same task on unchanged so callers still see its result or failure. It also serves as a
 * u2bcu2bf.u2bb callback, reusing its two untyped fields for different types in that role.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.spin.ok.gp.code.u2bcu2bf;
import com.spin.ok.gp.code.u2c8;
import com.spin.ok.gp.web.BaseJsInterface;

import java.util.Date;

import org.json.JSONObject;

public final class FetchStatusUpdater implements Continuation, u2bcu2bf.u2bb {
    /**
     * Holds a ConfigFetchHandler and a Date when used as a continuation, and a BaseJsInterface and
     * a String when used as a callback. Using an instance in the wrong role fails with
     * ClassCastException.
     */
    public final Object handler;
    public final Object fetchTime;

    @Override
    public final Object then(Task task) {
        ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.handler;
        Date date = (Date) this.fetchTime;
        configFetchHandler.getClass();
        // Codes written are -1 plus the fetch time on success, 2 for a throttled fetch and 1 for
        // any other exception. A failed task with a null exception writes nothing.
        if (task.isSuccessful()) {
            ConfigMetadataClient configMetadataClient = configFetchHandler.h;
            // Every status write holds the metadata client's lock object b.
            synchronized (configMetadataClient.b) {
                configMetadataClient.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = task.getException();
            if (exception != null) {
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    ConfigMetadataClient configMetadataClient = configFetchHandler.h;
                    synchronized (configMetadataClient.b) {
                        configMetadataClient.a.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    ConfigMetadataClient configMetadataClient = configFetchHandler.h;
                    synchronized (configMetadataClient.b) {
                        configMetadataClient.a.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        return task;
    }

    public FetchStatusUpdater(Object handler, Object fetchTime) {
        this.handler = handler;
        this.fetchTime = fetchTime;
    }

    @Override
    public final void ʻ(JSONObject jsonObject) {
        u2c8.a((BaseJsInterface) this.handler, (String) this.fetchTime, jsonObject);
    }
}
