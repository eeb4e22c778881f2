/*
 * Holds stateless helpers plus three tables keyed by displayId 1 to 3. The tables share keys, so
 * reading one key across them gives a row: 2 yields 1, 384 and 512. Any other key throws
 * NullPointerException, so callers must keep to 1 to 3.
 */
package androidx.compose.animation

import android.graphics.Canvas

import android.util.Log

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom
import io.ktor.http.Url

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

object c {
    @JvmStatic
    fun d(
        koinModuleName: Int,
        utilName: String,
        clazz: Class<*>,
        koin: Scope,
        qualifier: Qualifier?,
        parameters: (() -> ParametersHolder)?,
        visibility: Int,
        name: String
    ): Any {
        return koin.get(clazz.kotlin, qualifier, parameters)
    }

    @JvmStatic
    fun e(
        canvas: StringBuilder,
        boolValue: Boolean,
        charValue: Char
    ): String {
        // Mutates the caller's builder; e.g. "x", true and ';' give "xtrue;".
        canvas.append(boolValue)
        canvas.append(charValue)
        return canvas.toString()
    }

    @JvmStatic
    fun f(
        disableHwAcceleration: Int,
        canvas: Canvas,
        getAllPackages: Int,
        listener: Int
    ) {
        // Pops every save made after the given count was recorded; the count must not be below 1.
        canvas.restoreToCount(getAllPackages)
    }

    @JvmStatic
    fun g(
        packageName: Any,
        nameWithType: String
    ) {
        // The measurement service's logger (zzfr.zzay().zzk()) is package-private in the served
        // play-services-measurement; the message goes to the same "FA" log tag.
        Log.v("FA", nameWithType)
    }

    @JvmStatic
    fun h(
        takeHeadersFrom: HttpRequestBuilder,
        value: Url,
        block: HttpRequestBuilder.() -> Unit,
        url: HttpRequestBuilder
    ) {
        // The URL is set before block runs, so block can still change it when both builders are
        // the same object.
        takeHeadersFrom.url.takeFrom(value)
        block(url)
    }

    @JvmStatic
    fun a(displayId: Int): Int = when (displayId) {
        1 -> 3
        2 -> 1
        3 -> 2
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun b(displayId: Int): Int = when (displayId) {
        // b and c agree on key 1 (96) and key 3 (-1) and differ only on key 2.
        1 -> 96
        2 -> 384
        3 -> -1
        else -> throw NullPointerException()
    }

    @JvmStatic
    fun c(displayId: Int): Int = when (displayId) {
        1 -> 96
        2 -> 512
        3 -> -1
        else -> throw NullPointerException()
    }
}
