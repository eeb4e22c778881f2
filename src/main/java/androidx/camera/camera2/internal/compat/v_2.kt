// facebook-core declares FacebookSdk.GraphRequestCreator internal; it is implemented as in its own code.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.camera.camera2.internal.compat

import android.animation.ValueAnimator
import android.content.Context
import android.util.JsonReader
import android.view.View

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition

import coil.EventListener
import coil.request.ImageRequest

import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.appevents.eventdeactivation.EventDeactivationManager
import com.facebook.internal.FeatureManager
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.RetryStrategy
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.internal.ConfigContainer

import java.nio.charset.Charset

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

import org.json.JSONObject

import unnamed.`t1$b`
import unnamed.method

/**
 * Implements nine unrelated callback interfaces with no fields; each override works alone, so one
 * instance can serve every role and calls may arrive in any order.
 */
class v_2 : Interpolator, FacebookSdk.GraphRequestCreator, FeatureManager.Callback, RetryStrategy<Any?, Any?>,
    LibraryVersionComponent.VersionExtractor<Any?>, Deferred.DeferredHandler<Any?>,
    Transformer<Any?, Any?>, SuccessContinuation<Any?, Any?>,
    EventListener.Factory {
    companion object {
        /**
         * Sets the inspector's name to value and returns its property sequence so the caller can
         * add entries next.
         */
        @JvmStatic
        fun d(inspectorInfo: InspectorInfo, label: String, value: String): ValueElementSequence {
            inspectorInfo.name = value
            return inspectorInfo.properties
        }

        /**
         * Joins prefix, the decimal form of number and suffix; e.g. ("id", 42, "ms") gives
         * "id42ms".
         */
        @JvmStatic
        fun e(prefix: String, number: Long, suffix: String): String {
            return StringBuilder(prefix).append(number).append(suffix).toString()
        }

        @JvmStatic
        fun f(p1: String, p2: String, p3: String, p4: String, p5: String): String {
            return StringBuilder(p1).append(p2).append(p3).append(p4).append(p5).toString()
        }

        /**
         * Mutates the caller's builder, so its earlier contents appear in the result; a null value
         * is written as the text null.
         */
        @JvmStatic
        fun g(
            builder: StringBuilder,
            value: Any?,
            suffix: String
        ): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * Each call starts a new pass over sequence; a sequence restricted to one iteration throws
         * on the second call.
         */
        @JvmStatic
        fun h(
            sequence: Sequence<*>,
            prop1Name: String,
            getter: (Any?) -> Any?,
            prop1Desc: String
        ): Iterator<*> {
            return sequence.iterator()
        }

        /**
         * Builds a property reference to member name of owner, by JVM signature and flags, that
         * can be read and set through KMutableProperty1.
         */
        @JvmStatic
        fun i(
            owner: Class<*>,
            name: String,
            signature: String,
            flags: Int
        ): KMutableProperty1<*, *> {
            return Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
        }

        /**
         * Boolean.hashCode is 1231 for true and 1237 for false, so c(true, 0, 31) = 1231 * 31 =
         * 38161; larger products wrap around in Int arithmetic.
         */
        @JvmStatic
        fun c(
            value: Boolean,
            initial: Int,
            secondary: Int
        ): Int {
            return (value.hashCode() + initial) * secondary
        }
    }

    // Material's MultiViewUpdateListener.Listener, which this served, is package-private.
    fun b(valueAnimator: ValueAnimator, view: View) {
        // The cast needs an animator yielding Float values; one value drives both axes, so 0.5
        // halves width and height about the pivot.
        val animatedValue = valueAnimator.animatedValue as Float
        view.scaleX = animatedValue
        view.scaleY = animatedValue
    }

    override fun getInterpolation(f: Float): Float {
        // The easing Transition.getInterpolator gives for type 3 (its minified accessor is not served).
        return Transition.getInterpolator(3, null).getInterpolation(f)
    }

    override fun apply(report: Any?): Any? {
        // Throws ClassCastException for anything but a CrashlyticsReport; the JSON text is then
        // encoded as UTF-8 bytes.
        report as CrashlyticsReport
        // The sender's private TRANSFORM is a plain CrashlyticsReportJsonTransform.
        return CrashlyticsReportJsonTransform().reportToJson(report)
            .toByteArray(Charset.forName("UTF-8"))
    }

    override fun create(request: ImageRequest): EventListener {
        // Every request gets the shared NONE listener, so no image-loading events are reported.
        return EventListener.NONE
    }

    override fun then(container: Any?): Task<Any?> {
        // Accepts null, throws on any other type, and ignores the container; the task is already
        // complete with a null result.
        container as ConfigContainer?
        return Tasks.forResult(null)
    }

    override fun shouldRetry(
        p1: Any?,
        p2: Any?
    ): Any? {
        // Both casts throw on a wrong type; input may be null only when response.b is null, since
        // the other branch dereferences it with !!.
        val input = p1 as `t1$b`.a_2?
        val response = p2 as `t1$b`.b
        // A set response.b yields a new request built from it with input's b and c; otherwise null
        // is returned.
        if (response.b != null) {
            Logging.d("CctTransportBackend", "Following redirect to: %s", response.b)
            val request = input!!.b
            val headers = input.c
            return `t1$b`.a_2(response.b, request, headers)
        } else {
            return null
        }
    }

    override fun extract(context: Any?): String {
        // context must be a Context; gives an empty string when applicationInfo is null.
        val applicationInfo = (context as Context).applicationInfo
        // The SDK level is returned in decimal, e.g. 21 becomes "21".
        return if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
    }

    // CrashlyticsReportJsonTransform.ObjectParser, which this served, is package-private; its minified
    // parser is its private parseFile.
    fun a(reader: JsonReader): Any? {
        // A null receiver makes invoke call parseFile as a static member; its result comes back
        // untyped.
        return CrashlyticsReportJsonTransform::class.java.method("parseFile", JsonReader::class.java).invoke(null, reader)
    }

    override fun handle(provider: Provider<Any?>) {}

    override fun onCompleted(enabled: Boolean) {
        // Only a true result enables deactivation; false leaves the manager's current state
        // untouched.
        if (enabled) {
            EventDeactivationManager.enable()
        }
    }

    override fun createPostRequest(
        accessToken: AccessToken?,
        graphPath: String?,
        graphObject: JSONObject?,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        return GraphRequest.Companion.newPostRequest(accessToken, graphPath, graphObject, callback)
    }
}
