// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): keeps the
// defaults read from the app's XML resource in memory. There is no config backend, so a fetch
// brings nothing new and every value comes from the defaults.
package com.google.firebase.remoteconfig

import android.content.Context
import android.content.res.XmlResourceParser
import androidx.annotation.XmlRes
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {

    private val defaults = ConcurrentHashMap<String, String>()
    private val activated = ConcurrentHashMap<String, String>()

    @Volatile
    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    /**
     * Completes at once with false: no new config was fetched, so nothing new was activated.
     */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /**
     * Reads `<defaultsMap><entry><key/><value/></entry>...` from the XML resource through the
     * application's Resources.
     */
    fun setDefaultsAsync(@XmlRes resourceId: Int): Task<Void> {
        val context = applicationContext()
            ?: return Tasks.forException(IllegalStateException("No application context for remote config defaults"))
        return try {
            val parser = context.resources.getXml(resourceId)
            try {
                defaults.putAll(readDefaults(parser))
            } finally {
                parser.close()
            }
            Tasks.forResult(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /**
     * Activated value first, then the default; a missing key is false. Truthy strings follow
     * Remote Config's boolean pattern (1, true, t, yes, y, on).
     */
    fun getBoolean(key: String): Boolean {
        val value = activated[key] ?: defaults[key] ?: return false
        return value.lowercase(Locale.ROOT) in TRUE_VALUES
    }

    private fun readDefaults(parser: XmlResourceParser): Map<String, String> {
        val result = HashMap<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> value = parser.text
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        if (key != null && value != null) result[key] = value
                        key = null
                        value = null
                    }
                    tag = null
                }
            }
            event = parser.next()
        }
        return result
    }

    companion object {
        private val TRUE_VALUES = setOf("1", "true", "t", "yes", "y", "on")
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared

        private fun applicationContext(): Context? =
            runCatching { FirebaseApp.getInstance().applicationContext }.getOrNull()
                ?: runCatching {
                    Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
                }.getOrNull()
    }
}
