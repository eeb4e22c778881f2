/*
 * Reports push-notification delivered or opened events by posting to a path resolved against the
 * client's default request settings, stamped with the current time in whole Unix seconds.
 */
package com.solmelia.shared.network

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url

import kotlinx.datetime.Clock

class CustomerIOAPI {

    private val client = HttpClient(CustomerIOClientConfig)

    suspend fun trackPushMetrics(deliveryId: String, deviceId: String, eventType: EventType){
        val timeStamp = Clock.System.now().epochSeconds
        client.post {
            url("api/v1/push/events")
            setBody(TrackPushRequest(
                deliveryId,
                deviceId,
                eventType.eventName,
                timeStamp,
            ))
        }
    }

}
