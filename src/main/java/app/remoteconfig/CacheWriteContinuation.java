package app.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.HashMap;

/**
 * Success continuation that always passes its config container on. When shouldCache is false,
 * nothing is stored.
 */
public final class CacheWriteContinuation implements SuccessContinuation {
    public final ConfigCacheClient cache;
    public final boolean shouldCache;
    public final ConfigContainer config;

    @Override
    public final Task then(Object obj) {
        ConfigCacheClient configCacheClient = this.cache;
        boolean cacheResult = this.shouldCache;
        ConfigContainer configContainer = this.config;
        HashMap clientMap = ConfigCacheClient.d;
        if (cacheResult) {
            // The assignment holds the client's monitor, so it cannot interleave with other code
            // synchronized on the same client.
            synchronized (configCacheClient) {
                configCacheClient.c = Tasks.forResult(configContainer);
            }
        } else {
            configCacheClient.getClass();
        }
        // The previous task's result is ignored; the next step receives this container whether or
        // not it was cached.
        return Tasks.forResult(configContainer);
    }

    public CacheWriteContinuation(ConfigCacheClient configCacheClient, boolean shouldCache, ConfigContainer configContainer) {
        this.cache = configCacheClient;
        this.shouldCache = shouldCache;
        this.config = configContainer;
    }
}
