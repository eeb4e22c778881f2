package dev.icerock.moko.mvvm.dispatcher

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.util.concurrent.Executor

/**
 * EventsDispatcher that helps to send one-time events to active listeners. Events go only to
 * active listeners. If listener became active then it receive events sent in inactive state
 */
class EventsDispatcher<ListenerType : Any> {

    /**
     * Sets the listener directly, with no lifecycle observer; events are sent to it at once.
     */
    constructor(executor: Executor, listener: ListenerType) {
        this.executor = executor

        // bind without interaction with lifecycle, just set listener
        this.listener = listener
    }

    internal constructor() {
        this.executor = createExecutorOnMainLooper()
    }

    internal constructor(executor: Executor) {
        this.executor = executor
    }

    @JvmField
    val executor: Executor
    @JvmField
    var listener: ListenerType? = null
    @JvmField
    val blocks = ArrayList<(ListenerType) -> Unit>()

    /**
     * set view, that will listen {view} lifecycle and will be able to receive events
     */
    fun bind(lifecycleOwner: LifecycleOwner, listener: ListenerType) {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun connectListener() {
                // Queued events are replayed on the executor and then cleared, so each is
                // delivered once.
                this@EventsDispatcher.listener = listener
                executor.execute {
                    blocks.forEach { it.invoke(listener) }
                    blocks.clear()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun disconnectListener() {
                // From ON_PAUSE until the next ON_RESUME, new events are queued instead of sent.
                this@EventsDispatcher.listener = null
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyed(source: LifecycleOwner) {
                source.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * send one time event to all active listeners
     */
    fun dispatchEvent(block: ListenerType.() -> Unit) {
        // Read once, so a pause between the check and the use cannot null the listener; an event
        // already posted still reaches it.
        val listener: ListenerType? = this.listener

        if (listener != null) {
            executor.execute { block.invoke(listener) }
        } else {
            executor.execute { blocks.add(block) }
        }
    }
}
