package com.solmelia.androidApp.ext

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * Dismisses this dialog when the owner pauses, so it never stays up over a paused screen, and then
 * stops observing, so the owner no longer holds the dialog.
 */
fun AlertDialog.lifecyleAware(lifecycleOwner: LifecycleOwner): AlertDialog {
    lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            this@lifecyleAware.dismiss()
            lifecycleOwner.lifecycle.removeObserver(this)
        }
    })
    return this
}
