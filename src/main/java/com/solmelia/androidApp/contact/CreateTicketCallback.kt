package com.solmelia.androidApp.contact

import com.solmelia.shared.contact.ContactVM

class CreateTicketCallback(private val fragment: ContactListFragment) :
    (String?, String) -> Unit {
    override fun invoke(category: String?, content: String) {
        val vm: ContactVM = fragment.vm
        // A null category creates no ticket. The content is passed on as given.
        category?.let { vm.createTicket(it, content) }
    }
}
