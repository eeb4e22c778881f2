/*
 * Turns incoming Firebase push messages into local notifications, background operations, or a
 * generic fallback notification, and forwards new push tokens. onMessageReceived reads four data
 * keys. A parsed content object, with an optional server-defined channel, becomes a notification
 * whose tap target is chosen by its click action. Each listed operation id runs on the service's
 * coroutine scope through handleOperation, which updates AppSettings and emits on a process-wide
 * shared flow. Only when neither content nor operations arrived does CustomerIO get the message,
 * and if it declines, a generic notification opening MainContainerActivity is shown.
 */
package com.solmelia.androidApp.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import coil.ImageLoader
import coil.request.ImageRequest

import com.solmelia.androidApp.App
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.login.LoginActivity
import com.solmelia.androidApp.push.model.ChannelModel
import com.solmelia.androidApp.push.model.ContentModel
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.Logger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.customer.messagingpush.CustomerIOFirebaseMessagingService

import java.util.Locale
import java.util.concurrent.Executors

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject

class PushService : FirebaseMessagingService() {

    /**
     * Taken from the application instance rather than the service, because field initializers and
     * init run before the service's own context is attached.
     */
    private val notificationManager =
        App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Backs both the operation jobs and the token upload; a cached pool starts a new thread
     * whenever every existing thread is busy.
     */
    private val scope =
        CoroutineScope(Executors.newCachedThreadPool().asCoroutineDispatcher())

    private val api: SolmeLiaAPI by inject()
    private val settings: AppSettings by inject()
    private val logger: Logger by inject()
    private val analytics: Analytics by inject()

    /**
     * Runs for every service instance; re-creating a channel with an existing id does not reset
     * settings the user changed.
     */
    init {
        val defaultChannelName = App.instance.getString(R.string.default_notification_channel_name)
        val defaultChannelDescription = App.instance.getString(R.string.default_notification_channel_description)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(DEFAULT_CHANNEL_ID, defaultChannelName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = defaultChannelDescription
            channel.setShowBadge(DEFAULT_BADGE_SUPPORT)
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        const val KEY_CHANNEL = "notification_channel"
        const val KEY_CONTENT = "notification_content"
        const val KEY_OPERATIONS = "operations_ids"
        const val KEY_OPERATIONS_CONTENT = "operations_content"
        const val DEFAULT_CHANNEL_ID = "default_channel"
        const val DEFAULT_BADGE_SUPPORT = false

        /**
         * No replay and no buffer: emit suspends until current collectors take the value, and an
         * emission with no collector is lost. The settings flags written in handleOperation remain
         * for code that reads them later.
         */
        private val operationsFlow = MutableSharedFlow<Operations>()
        val operationsEvent: SharedFlow<Operations> = operationsFlow.asSharedFlow()

        const val OPERATION_ANALYTICS_NAME_KEY = "event_name"
    }

    /**
     * Matches case-insensitively by comparing the lowercased id with each constant's toLowerCase()
     * value; an id matching no branch is ignored without error.
     */
    private suspend fun handleOperation(operation: String, data: Map<String, String>?) {
        val targetOperation = operation.lowercase(Locale.ROOT)

        val simpleCommands = targetOperation == Operations.REFRESHBALANCE.toLowerCase()
                || targetOperation == Operations.REFRESHAPPLIST.toLowerCase()
                || targetOperation == Operations.REFRESHKYC.toLowerCase()

        val internalCmdResetCounter = targetOperation == Operations.RESETWITHDRAWCOUNTER.toLowerCase()
        val internalCmdPromotionDialog = targetOperation == Operations.SHOW_PROMOTION_DIALOG.toLowerCase()

        when {
            simpleCommands -> {
                // Looks the constant up again so the one emitted is the one that matched, without
                // a separate branch for each refresh command.
                Operations.values().firstOrNull { it.toLowerCase() == targetOperation }
                    ?.also { operationsFlow.emit(it) }
            }
            internalCmdResetCounter -> {
                settings.withdrawCountdown = 0
                // Keys in data were lowercased in onMessageReceived, so the lookup uses the
                // lowercased operation name; a missing entry stores an empty message.
                settings.withdrawOkMessage = data?.get(Operations.RESETWITHDRAWCOUNTER.toLowerCase()) ?: ""
                operationsFlow.emit(Operations.RESETWITHDRAWCOUNTER)
            }
            targetOperation == Operations.ANALYTICSEVENT.toLowerCase() -> {
                // Nothing is logged unless both the content map and its event name are present;
                // the name itself is removed from the event parameters.
                val eventName = data?.get(OPERATION_ANALYTICS_NAME_KEY)
                if (data != null && eventName != null) {
                    analytics.logEvent(
                        eventName,
                        data.filterKeys { it != OPERATION_ANALYTICS_NAME_KEY }
                    )
                }
            }
            internalCmdPromotionDialog -> {
                settings.promotionDialogNeeded = true
                operationsFlow.emit(Operations.SHOW_PROMOTION_DIALOG)
            }
        }
    }

    /**
     * Blocks the calling thread until the image loads; any failure, including a result that is not
     * a BitmapDrawable, yields null so the notification is built without that image.
     */
    private fun loadBitmap(imageUrl: String): Bitmap? {
        return runCatching {
            val request = ImageRequest.Builder(App.instance)
                .data(imageUrl)
                .allowHardware(false) // Disable hardware bitmaps.
                .build()

            val drawable = runBlocking {
                // A new ImageLoader is built for each call.
                ImageLoader(App.instance)
                    .execute(request)
                    .drawable as BitmapDrawable
            }

            drawable.bitmap
        }.getOrNull()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // A missing, empty or malformed value yields null rather than an exception, so a bad
        // channel only means the default channel is used.
        val notificationChannel = message.data[KEY_CHANNEL].takeIf { !it.isNullOrEmpty() }
            ?.let { runCatching { Json.decodeFromString<ChannelModel>(it) }.getOrNull() }

        val notificationContent = message.data[KEY_CONTENT].takeIf { !it.isNullOrEmpty() }
            ?.let { runCatching { Json.decodeFromString<ContentModel>(it) }.getOrNull() }

        // Split on bare commas with no trimming, so "a, b" gives " b", which will not match any
        // operation.
        val operations = message.data[KEY_OPERATIONS].takeIf { !it.isNullOrEmpty() }
            ?.split(",")

        // Keys are lowercased here so handleOperation can look entries up by lowercased operation
        // names.
        val operationsContent = message.data[KEY_OPERATIONS_CONTENT].takeIf { !it.isNullOrEmpty() }
            ?.let { runCatching { Json.decodeFromString<Map<String, String>>(it) }.getOrNull() }
            ?.mapKeys { it.key.lowercase(Locale.ROOT) }

        // A notification is posted only when content parsed; the channel is optional.
        notificationContent?.also { content ->
            notificationChannel?.also { channel ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The server channel's priority is used as the channel importance, and the
                    // channel is re-created on every message that carries it.
                    val serverChannel = NotificationChannel(
                        channel.channelId,
                        channel.channelName,
                        channel.channelPriority
                    )
                    serverChannel.description = channel.channelDescription
                    serverChannel.setShowBadge(channel.badgeSupport ?: DEFAULT_BADGE_SUPPORT)
                    notificationManager.createNotificationChannel(serverChannel)
                }
            }

            val channelId = notificationChannel?.channelId ?: DEFAULT_CHANNEL_ID
            // Priority falls back from the content's importance to the channel's priority, then to
            // the default; an importance (1..5) maps onto a priority (-2..2).
            val priority = (content.importance ?: notificationChannel?.channelPriority ?: NotificationManager.IMPORTANCE_DEFAULT) - NotificationManager.IMPORTANCE_DEFAULT
            val context = applicationContext
            // For example, importance 4 gives priority 4 - 3 = 1, and with neither value set it is
            // 0. content.color must be a string Color.parseColor accepts, since a parse error is
            // not caught here.
            val builder = NotificationCompat.Builder(context, channelId)
                .setContentTitle(content.title)
                .setContentText(content.message)
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(priority)
                .setAutoCancel(true)
                .setColor(content.color?.let { Color.parseColor(it) } ?: getColor(R.color.colorAccent))

            // A large icon that fails to load is simply left out.
            content.largeIcon?.let { loadBitmap(it) }?.also { builder.setLargeIcon(it) }
            // A loaded big picture replaces the expanded text style; otherwise the message is
            // shown as expandable big text.
            when (val img = content.bigPictureUrl?.let { loadBitmap(it) }) {
                null -> builder.setStyle(NotificationCompat.BigTextStyle().bigText(content.message))
                else -> builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(img))
            }

            // clickAction is compared case-insensitively; null or any unknown action opens the
            // login screen.
            when(content.clickAction?.lowercase(Locale.ROOT)) {
                "GoToBalance".lowercase(Locale.ROOT) -> {
                    getKoinScope().get<MainContainerActivity.Launcher>()
                        .startAndGoToBalance(context)
                }

                "GoToWithdraw".lowercase(Locale.ROOT) -> {
                    getKoinScope().get<MainContainerActivity.Launcher>()
                        .startAndGoToWithdraw(context)
                }

                "GoToProfile".lowercase(Locale.ROOT) -> {
                    getKoinScope().get<MainContainerActivity.Launcher>()
                        .startAndGoToProfile(context)
                }

                "GoToContactUsDetails".lowercase(Locale.ROOT) -> {
                    // Only this destination receives the content id.
                    getKoinScope().get<MainContainerActivity.Launcher>()
                        .startAndGoToContactUsDetails(context, content.id)
                }

                else -> getKoinScope().get<LoginActivity.Launcher>()
                    .getIntent(context)
            }.let { intent ->
                PendingIntent.getActivity(
                    context,
                    content.id,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }?.also {
                builder.setContentIntent(it)
            }

            val notification = builder.build()

            // Posting with an id already in use replaces that notification.
            notificationManager.notify(content.id, notification)
        }

        // Each operation gets its own coroutine on the thread pool, so several may run at once and
        // finish in any order.
        operations?.forEach { operation ->
            scope.launch { handleOperation(operation, operationsContent) }
        }

        // Messages carrying content or operations never reach CustomerIO or the generic path.
        if (notificationContent != null || operations != null)
            return

        // CustomerIO returns true when it has handled the message itself.
        if (CustomerIOFirebaseMessagingService.onMessageReceived(message))
            return

        // This "default" id differs from DEFAULT_CHANNEL_ID, so it is a second channel with its
        // own user settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val defaultChannel =
                NotificationChannel("default", "Default", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(defaultChannel)
        }

        val notification = message.notification

        val resultIntent = Intent(this, MainContainerActivity::class.java)

        val extras = Bundle()
        // Every data entry is copied so the opened activity receives the raw payload as string
        // extras.
        for ((k, v) in message.data) {
            extras.putString(k, v)
        }

        resultIntent.putExtras(extras)

        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(resultIntent)

        // Random id from 0 to Int.MAX_VALUE, so generic notifications rarely replace one another;
        // it is also the pending intent request code.
        val notificationId = (Math.random() * Int.MAX_VALUE).roundToInt()
        val resultPendingIntent =
            stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // Uses the channel named in the message's notification part, falling back to the "default"
        // channel created above.
        val mBuilder = NotificationCompat.Builder(baseContext, notification?.channelId ?: "default")
            .setContentTitle(notification?.title)
            .setContentText(notification?.body)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(applicationContext.getColor(R.color.colorAccent))
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(true)

        val resultNotification = mBuilder.build()

        // Issue the notification.
        notificationManager.notify(notificationId, resultNotification)
    }


    /**
     * CustomerIO is always told of the new token, even when the upload below is skipped.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)

        CustomerIOFirebaseMessagingService.onNewToken(newToken)

        // With no stored token in settings, the new push token is not sent to the API.
        if (settings.token.isEmpty()) {
            return
        }

        scope.launch {
            // A failed upload is only logged and is not retried here.
            runCatching {
                api.sendPushToken(newToken)
            }.onFailure { throwable ->
                logger.logE(throwable)
            }
        }
    }


}
