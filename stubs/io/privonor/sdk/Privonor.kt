// Stand-in for the Privonor offerwall SDK's facade (io.privonor.sdk, not served): init stores the
// app hash and options and reports success; the profile and listener are stored; the offerwall is
// PrivonorOfferwallActivity, which reports its opening and closing to the listener.
package io.privonor.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.File
import java.util.Date

object Privonor {
    /** The SDK's own process is the app's process name plus this suffix. */
    private const val PROCESS_SUFFIX = ":privonor"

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

    /** Reports on the calling thread: an error for a blank hash, otherwise finished. */
    @JvmStatic
    fun init(context: Context, appHash: String, options: Options, listener: PrivonorInitialisationListener) {
        if (appHash.isBlank()) {
            listener.onInitialisationError(PrivonorException("Privonor app hash is empty"))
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

    private fun currentProcessName(): String? = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            File("/proc/self/cmdline").readText().trimEnd('\u0000')
        }
    }.getOrNull()
}
