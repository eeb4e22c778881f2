/*
 * A function type that takes the category first and the optional message second. The fragment's
 * view model is read at call time.
 */
package com.solmelia.androidApp.contact

/**
 * Takes what ContactCreatorDialogFragment sends (category name, message) and opens the ticket
 * through the list's view model, which refetches the list once the ticket is created.
 */
class ContactCreatorCallback(private val fragment: ContactListFragment) :
    (String, String?) -> Unit {
    override fun invoke(category: String, content: String?) {
        // A ticket needs a message; without one nothing is created.
        content?.let { fragment.vm.createTicket(category, it) }
    }
}
