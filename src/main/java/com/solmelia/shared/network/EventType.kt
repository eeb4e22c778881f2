/*
 * Push event kinds, each carrying the name sent as the event type.
 */
package com.solmelia.shared.network

enum class EventType(val eventName: String) {
    OPENED("opened"),
    DELIVERED("delivered"),
}
