/*
 * Shows each unhandled string event as a long Snackbar on the ticket screen's root view; null or
 * already handled events show nothing.
 */
package com.solmelia.androidApp.contact

import com.solmelia.androidApp.databinding.ActivitySupportTicketBinding
import com.solmelia.shared.util.LiveDataEvent
import com.google.android.material.snackbar.Snackbar

class ShowMessageObserver(private val binding: ActivitySupportTicketBinding) :
    (LiveDataEvent<String>?) -> Unit {
    override fun invoke(event: LiveDataEvent<String>?) {
        event?.getContentIfNotHandled()?.let { message ->
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
        }
    }
}
