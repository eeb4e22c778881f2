// Stand-in for Customer.io's FCM entry points (io.customer.android:messaging-push-fcm, not served):
// onNewToken stores the token on CustomerIO; onMessageReceived takes only Customer.io pushes (data
// with "CIO-Delivery-ID"), records the delivery and shows the push as a plain notification.
package io.customer.messagingpush

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import io.customer.sdk.CustomerIO

/**
 * This stub is not a FirebaseMessagingService, so it cannot be declared as the app's messaging
 * service. Customer.io's class is one and receives pushes itself; here the app must call these
 * methods.
 */
class CustomerIOFirebaseMessagingService private constructor() {

    companion object {
        private const val DELIVERY_ID = "CIO-Delivery-ID"
        private const val CHANNEL_ID = "customer_io"

        /**
         * Returns true when the message is a Customer.io push and CustomerIO is built; false leaves
         * the message to the caller.
         */
        @JvmStatic
        fun onMessageReceived(remoteMessage: RemoteMessage, handleNotificationTrigger: Boolean = true): Boolean {
            val deliveryId = remoteMessage.data[DELIVERY_ID] ?: return false
            val sdk = CustomerIO.instanceOrNull() ?: return false
            sdk.deliveredPushes.add(deliveryId)
            if (handleNotificationTrigger) showNotification(sdk.appContext, deliveryId, remoteMessage)
            return true
        }

        @JvmStatic
        fun onNewToken(token: String) {
            CustomerIO.instanceOrNull()?.registerDeviceToken(token)
        }

        private fun showNotification(context: Context, deliveryId: String, message: RemoteMessage) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "Customer.io", NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(message.notification?.title ?: message.data["title"])
                .setContentText(message.notification?.body ?: message.data["body"])
                .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
                .setAutoCancel(true)
                .build()
            manager.notify(deliveryId.hashCode(), notification)
        }
    }
}
