// Stand-in for the Privonor offerwall SDK's facade (io.privonor.sdk, not served): init asks the
// Privonor server (setting "privonor.url"; an http URL allows plain http) through
// io.privonor.core.net.NetworkClient and reports success, or reports the error to the server as an
// error event and to the listener; the profile and listener are stored; the offerwall is
// PrivonorOfferwallActivity, which reports its opening and closing to the listener.
package io.privonor.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import io.privonor.core.net.DeviceDataProvider
import io.privonor.core.net.ErrorEvent
import io.privonor.core.net.Event
import io.privonor.core.net.FormattedMessage
import io.privonor.core.net.HttpRequest
import io.privonor.core.net.Level
import io.privonor.core.net.NetworkClient
import java.io.File
import java.util.Date

object Privonor {
    /** The SDK's own process is the app's process name plus this suffix. */
    private const val PROCESS_SUFFIX = ":privonor"

    /** The Privonor server; a setting, defaulting to the SDK's own server. */
    private val serverUrl: String get() = System.getProperty("privonor.url", "https://prod.privonor.zone")

    internal class Profile(val info: String, val gender: PrivonorGender, val birthday: Date)

    class Options {
        internal var user: String? = null
            private set

        fun setUserId(userId: String): Options = apply { user = userId }
    }

    @Volatile
    private var initialized = false

    @Volatile
    internal var appHash: String? = null
        private set

    @Volatile
    internal var options: Options? = null
        private set

    @Volatile
    internal var profile: Profile? = null
        private set

    @Volatile
    internal var offerwallListener: PrivonorOfferwallListener? = null
        private set

    @JvmStatic
    fun isPrivonorProcess(): Boolean = currentProcessName()?.endsWith(PROCESS_SUFFIX) == true

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    /** Reports on the calling thread: an error for a blank hash or a failed init request, otherwise finished. */
    @JvmStatic
    fun init(context: Context, appHash: String, options: Options, listener: PrivonorInitialisationListener) {
        val error = if (appHash.isBlank()) PrivonorException("Privonor app hash is empty") else {
            val request = request("init")
            request.params["app_hash"] = appHash
            options.user?.let { request.params["user_id"] = it }
            NetworkClient.execute(request).error?.let { PrivonorException("Privonor init failed: ${it.code} ${it.body ?: it.cause ?: it.message}") }
        }
        if (error != null) {
            reportError(context, options.user, "init", error)
            listener.onInitialisationError(error)
            return
        }
        this.appHash = appHash
        this.options = options
        initialized = true
        listener.onInitialisationFinished()
    }

    @JvmStatic
    fun setProfile(context: Context, info: String, gender: PrivonorGender, birthday: Date) {
        profile = Profile(info, gender, birthday)
    }

    @JvmStatic
    fun setOfferwallListener(listener: PrivonorOfferwallListener) {
        offerwallListener = listener
    }

    /** The offerwall needs an initialised SDK and a user id. */
    @JvmStatic
    fun canShowOfferwall(context: Context): Boolean = initialized && !options?.user.isNullOrEmpty()

    @JvmStatic
    @Throws(PrivonorException::class)
    fun getOfferwallIntent(activity: Activity): Intent {
        if (!initialized) throw PrivonorNotInitializedException("Privonor is not initialised")
        if (!canShowOfferwall(activity)) throw PrivonorException("The offerwall is not available for this user")
        return Intent(activity, PrivonorOfferwallActivity::class.java)
    }

    /** Sends an error event (device, OS, the exception chain) to the server on the calling thread; a failed send is dropped. */
    private fun reportError(context: Context, user: String?, category: String, error: Exception) {
        val event = Event(DeviceDataProvider(context, user), Level.ERROR,
            listOf(ErrorEvent(category).setMessage(error.message)), FormattedMessage(error.message ?: category), error)
        val request = request("events")
        request.method = "POST"
        request.headers["Content-Type"] = "application/json"
        request.body = event.toJson().toString()
        NetworkClient.execute(request)
    }

    private fun request(path: String) = HttpRequest("$serverUrl/$path").apply { allowHttp = serverUrl.startsWith("http:") }

    private fun currentProcessName(): String? = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            File("/proc/self/cmdline").readText().trimEnd('\u0000')
        }
    }.getOrNull()
}
