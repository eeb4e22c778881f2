/*
 * Success continuation that ignores its incoming result and passes the stored config on as a
 * completed task. When shouldCache is set, it first stores that completed task in the cache
 * client.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class CacheWriteContinuation implements SuccessContinuation {
    public final ConfigCacheClient cache;
    public final boolean shouldCache;
    public final ConfigContainer config;

    @Override
    public final Task then(Object obj) {
        if (shouldCache) {
            // The store happens while holding the client's monitor, so it cannot interleave with
            // other blocks that lock the same client.
            synchronized (cache) {
                cache.c = Tasks.forResult(config);
            }
        } else {
            // Nothing is stored here; the call only throws NullPointerException if cache is null.
            cache.getClass();
        }
        return Tasks.forResult(config);
    }

    public CacheWriteContinuation(ConfigCacheClient configCacheClient, boolean shouldCache, ConfigContainer configContainer) {
        this.cache = configCacheClient;
        this.shouldCache = shouldCache;
        this.config = configContainer;
    }
}
