/*
 * Mirrors loading events onto the ticket screen, showing the refresh spinner and disabling input,
 * send and attachment while loading.
 */
package com.solmelia.androidApp.contact

import com.solmelia.androidApp.databinding.ActivitySupportTicketBinding
import com.solmelia.shared.util.LiveDataEvent

class ProgressStateObserver(private val binding: ActivitySupportTicketBinding) :
    (LiveDataEvent<Boolean>?) -> Unit {
    override fun invoke(event: LiveDataEvent<Boolean>?) {
        // Null or already handled events count as not loading.
        val isLoading = event?.getContentIfNotHandled() ?: false
        binding.refreshList.isRefreshing = isLoading
        binding.sendMessageTextWrapper.isEnabled = !isLoading
        binding.sendIcon.isEnabled = !isLoading
        binding.addAttachment.isEnabled = !isLoading
    }
}
