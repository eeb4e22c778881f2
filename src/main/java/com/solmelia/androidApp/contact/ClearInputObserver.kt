/*
 * Clears the message input once per unhandled true event; null, false or already handled events
 * leave the typed text alone.
 */
package com.solmelia.androidApp.contact

import com.solmelia.androidApp.databinding.ActivitySupportTicketBinding
import com.solmelia.shared.util.LiveDataEvent

class ClearInputObserver(private val binding: ActivitySupportTicketBinding) :
    (LiveDataEvent<Boolean>?) -> Unit {
    override fun invoke(event: LiveDataEvent<Boolean>?) {
        if (event?.getContentIfNotHandled() == true) {
            binding.sendMessageText.text?.clear()
        }
    }
}
