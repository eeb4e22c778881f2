// Stand-in for Remote Config's internal config classes (firebase-config is not served): a config
// container, its storage and cache (put stores, then caches, through app/remoteconfig's steps), the
// fetch handler (no backend: a fetch reports "no updates") and the metadata store.
package com.google.firebase.remoteconfig.internal

import android.content.SharedPreferences
import app.remoteconfig.CacheWriteContinuation
import app.remoteconfig.CallableTaskDispatcher
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import org.json.JSONObject

class ConfigContainer(val configs: JSONObject = JSONObject())

class ConfigStorageClient {
    @Volatile
    var stored: ConfigContainer? = null

    /**
     * The container is kept only in the stored field in this stub, while Remote Config's storage
     * client writes it to a file in the app's files directory.
     */
    fun write(container: ConfigContainer): Void? {
        stored = container
        return null
    }
}

class ConfigCacheClient(private val executor: Executor, @JvmField val b: ConfigStorageClient) {
    @JvmField
    var c: Task<ConfigContainer>? = null

    @Suppress("UNCHECKED_CAST")
    fun put(container: ConfigContainer): Task<ConfigContainer> =
        Tasks.call(executor, CallableTaskDispatcher(0, this, container) as Callable<Any?>)
            .onSuccessTask(executor, CacheWriteContinuation(this, true, container) as SuccessContinuation<Any?, ConfigContainer>)
}

class ConfigMetadataClient(@JvmField val a: SharedPreferences) {
    @JvmField
    val b = Any()
}

class ConfigFetchHandler(
    @JvmField val f: ConfigCacheClient,
    @JvmField val c: Executor,
    @JvmField val h: ConfigMetadataClient,
) {
    @Throws(FirebaseRemoteConfigException::class)
    fun a(installationId: String, token: String, date: Date): FetchResponse = FetchResponse(1, null)

    class FetchResponse(@JvmField val a: Int, private val fetchedConfigs: ConfigContainer?) {
        fun getFetchedConfigs() = fetchedConfigs
    }
}
