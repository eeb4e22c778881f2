/*
 * Groups stateless helpers that each forward to one library call and often return a value the
 * caller keeps using. Two tables read stage codes 1 to 6: i names each code, while a answers only
 * for 1 to 4.
 */
package androidx.compose.animation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence

import com.applovin.impl.sdk.w_2
import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.reflect.typeInfoImpl

import java.lang.reflect.Type

import kotlin.coroutines.Continuation
import kotlin.reflect.KType

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

object b {
    @JvmStatic
    fun b(
        value: Boolean,
        sequence: ValueElementSequence,
        name: String,
        inspectorInfo: InspectorInfo
    ): ValueElementSequence {
        sequence.set(name, value)
        return inspectorInfo.properties
    }

    @JvmStatic
    fun c(
        visibility: zzbl,
        requiredVisibility: Int,
        existingList: List<*>,
        propertyIndex: Int
    ): Any? {
        zzh.zzh(visibility.name, requiredVisibility, existingList)
        // An index outside the list throws IndexOutOfBoundsException after the zzh.zzh call has
        // run.
        return existingList[propertyIndex]
    }

    @JvmStatic
    fun d(
        clazz: Class<*>,
        koin: Scope,
        qualifier: Qualifier?,
        parameters: (() -> ParametersHolder)?,
        koinModuleName: Int,
        utilName: String
    ): Any {
        // Koin needs a KClass, hence clazz.kotlin.
        return koin.get(clazz.kotlin, qualifier, parameters)
    }

    @JvmStatic
    fun e(
        skippableUpdate: Int,
        content: (SkippableUpdater<*>, Composer, Int) -> Unit,
        updater: SkippableUpdater<*>,
        composer: Composer,
        key: Int,
        pendingCacheKey: Int
    ): Unit {
        // content runs first; the two groups opened after it, key then pendingCacheKey, stay open
        // and must be ended by the caller.
        content(updater, composer, skippableUpdate)
        composer.startReplaceableGroup(key)
        composer.startReplaceableGroup(pendingCacheKey)
    }

    @JvmStatic
    @OptIn(io.ktor.util.InternalAPI::class)
    fun f(
        clazz: Class<*>,
        javaType: Type,
        kType: KType,
        builder: HttpRequestBuilder
    ) {
        builder.bodyType = typeInfoImpl(javaType, clazz.kotlin, kType)
    }

    @JvmStatic
    fun g(
        urlSafeProviderId: String,
        marketingProperties: String,
        target: w_2,
        key: String
    ) {
        // Passes key and the two strings joined without a separator, e.g. "ab" + "cd" as "abcd",
        // to target.b.
        target.b(key, "$urlSafeProviderId$marketingProperties")
    }

    @JvmStatic
    fun h(throwable: Throwable, continuation: Continuation<*>) {
        // The suspended caller resumes by throwing throwable; a continuation may be resumed only
        // once.
        continuation.resumeWith(Result.failure(throwable))
    }

    @JvmStatic
    fun a(stage: Int): Boolean = when (stage) {
        1 -> false
        2 -> true
        3 -> true
        4 -> false
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun i(stage: Int): String = when (stage) {
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }
}
