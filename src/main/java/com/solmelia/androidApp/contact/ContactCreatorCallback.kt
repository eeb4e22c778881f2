package com.solmelia.androidApp.contact

import com.solmelia.shared.contact.ContactVM

/**
 * Takes what ContactCreatorDialogFragment sends (category name, message) and opens the ticket
 * through the list's view model, which refetches the list once the ticket is created.
 */
class ContactCreatorCallback(private val fragment: ContactListFragment) :
    (String, String?) -> Unit {
    override fun invoke(category: String, content: String?) {
        val vm: ContactVM = fragment.vm
        // A ticket needs a message; without one nothing is created.
        content?.let { vm.createTicket(category, it) }
    }
}
