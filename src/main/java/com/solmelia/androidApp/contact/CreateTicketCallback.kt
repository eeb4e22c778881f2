/*
 * Passes category and content to the fragment's view model; a null category sends nothing.
 */
package com.solmelia.androidApp.contact

class CreateTicketCallback(private val fragment: ContactListFragment) :
    (String?, String) -> Unit {
    override fun invoke(category: String?, content: String) {
        category?.let { fragment.vm.createTicket(it, content) }
    }
}
