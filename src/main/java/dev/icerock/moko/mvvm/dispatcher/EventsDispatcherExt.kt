package dev.icerock.moko.mvvm.dispatcher

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

internal fun createExecutorOnMainLooper(): Executor {
    val handler = Handler(Looper.getMainLooper())
    // Posts each command to the main looper; it runs later, even when called from the main thread.
    return Executor { command ->
        handler.post(
            command
        )
    }
}

/**
 * Creates EventsDispatcher, that will send events to main thread.
 */
fun <T : Any> eventsDispatcherOnMain(): EventsDispatcher<T> {
    return EventsDispatcher()
}
