package com.solmelia.androidApp.ext

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Dismisses this dialog whenever the owner pauses, so it never stays up over a paused screen.
 */
fun AlertDialog.lifecyleAware(lifecycleOwner: LifecycleOwner): AlertDialog {
    lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            this@lifecyleAware.dismiss()
        }
    })
    return this
}
