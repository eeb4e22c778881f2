// Stand-in for Customer.io's FCM push module (io.customer.android:messaging-push-fcm, not served):
// a module with nothing to set up; device tokens reach CustomerIO through
// CustomerIOFirebaseMessagingService.onNewToken.
package io.customer.messagingpush

import io.customer.sdk.module.CustomerIOModule

class ModuleMessagingPushFCM : CustomerIOModule {
    override val moduleName: String = "MessagingPushFCM"

    override fun initialize() {}
}
