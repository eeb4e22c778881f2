package com.solmelia.shared.util

/**
 * Wrapper for Live Data Event
 */
fun <T> T.wrapInLiveDataEvent(): LiveDataEvent<T> = LiveDataEvent(this)

open class LiveDataEvent<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            // Marked handled before returning, so any later call yields null.
            hasBeenHandled = true
            content
        }
    }

    /**
     * Property form of [getContentIfNotHandled].
     */
    val contentIfNotHandled: T?
        @JvmName("takeContentIfNotHandled") get() = getContentIfNotHandled()

    // Returns the content without marking it handled.
    fun peekContent(): T = content
}

@JvmName("wrapValueInLiveDataEvent")
fun <T> wrapInLiveDataEvent(value: T): LiveDataEvent<T> = LiveDataEvent(value)
