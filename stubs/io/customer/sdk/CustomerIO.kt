// Stand-in for the Customer.io Android SDK (io.customer.android:tracking, not served): keeps the
// identified profile, its attributes, tracked events and screens, and the device token in memory.
// Nothing is sent.
package io.customer.sdk

import android.app.Application
import io.customer.sdk.data.model.Region
import io.customer.sdk.module.CustomerIOModule
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CustomerIO private constructor(
    internal val siteId: String,
    internal val apiKey: String,
    internal val region: Region,
    internal val appContext: Application,
    internal val modules: List<CustomerIOModule>
) {
    /** One tracked event or screen view, with the profile it was recorded for. */
    internal data class Record(val type: String, val name: String, val attributes: Map<String, Any>, val identifier: String?)

    @Volatile
    internal var identifier: String? = null
        private set

    @Volatile
    internal var deviceToken: String? = null
        private set

    internal val profileAttributes = ConcurrentHashMap<String, Any>()
    internal val activities = CopyOnWriteArrayList<Record>()
    internal val deliveredPushes = CopyOnWriteArrayList<String>()

    /** A different identifier starts a new profile, so the old profile's attributes are dropped. */
    fun identify(identifier: String) {
        if (identifier != this.identifier) profileAttributes.clear()
        this.identifier = identifier
    }

    fun track(name: String, attributes: Map<String, Any> = emptyMap()) {
        activities.add(Record("event", name, attributes.toMap(), identifier))
    }

    fun screen(name: String, attributes: Map<String, Any> = emptyMap()) {
        activities.add(Record("screen", name, attributes.toMap(), identifier))
    }

    fun setProfileAttributes(attributes: Map<String, Any>) {
        profileAttributes.putAll(attributes)
    }

    internal fun registerDeviceToken(token: String) {
        deviceToken = token
    }

    class Builder(
        private val siteId: String,
        private val apiKey: String,
        private val appContext: Application
    ) {
        private var region: Region = Region.US
        private val modules = mutableListOf<CustomerIOModule>()

        fun addCustomerIOModule(module: CustomerIOModule): Builder = apply { modules.add(module) }

        fun setRegion(region: Region): Builder = apply { this.region = region }

        /** The built client becomes the one instance() returns; then each module is initialised. */
        fun build(): CustomerIO {
            val client = CustomerIO(siteId, apiKey, region, appContext, modules.toList())
            current = client
            client.modules.forEach { it.initialize() }
            return client
        }
    }

    companion object {
        @Volatile
        private var current: CustomerIO? = null

        @JvmStatic
        fun instance(): CustomerIO =
            checkNotNull(current) { "CustomerIO.instance() accessed before initializing SDK" }

        internal fun instanceOrNull(): CustomerIO? = current
    }
}
