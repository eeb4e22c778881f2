/*
 * A full-height dialog with a blurred background for writing a new support ticket. It offers an
 * optional category picker, a message field and a send button. Creator sets the category list and
 * the save callback before the dialog is shown. On send, both field texts go to onTicketSave, then
 * the dialog dismisses itself. If the callback is missing when the view is created, both values
 * are taken from a parent ContactListFragment. The view model's current categories and a
 * ContactCreatorCallback built around that fragment are used.
 */
package com.solmelia.androidApp.contact

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import com.solmelia.androidApp.BaseDialogFragment
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentContactCreatorBinding
import com.solmelia.shared.network.model.response.GetContactListResponse

class ContactCreatorDialogFragment : BaseDialogFragment(R.layout.fragment_contact_creator) {

    override val hasBlurredBackground: Boolean = true
    override val height: Int = FrameLayout.LayoutParams.MATCH_PARENT

    var categories: List<GetContactListResponse.Category> = emptyList()
    /**
     * The callback receives the category text first and the message text second.
     */
    var onTicketSave: ((String, String?) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // SOFT_INPUT_ADJUST_RESIZE shrinks the window above the keyboard, so the message field
            // and send button stay reachable while typing.
            it.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A dialog recreated after rotation has lost what Creator set, so it takes the categories
        // and the callback again from the ticket list that shows it.
        (parentFragment as? ContactListFragment)?.takeIf { onTicketSave == null }?.let {
            categories = it.vm.onCategories.value
            onTicketSave = ContactCreatorCallback(it)
        }
        FragmentContactCreatorBinding.bind(view).apply {
            // Tapping the surrounding container or the header closes the dialog. Allowing state
            // loss avoids an exception if this happens after the host has saved its state.
            container.setOnClickListener {
                dismissAllowingStateLoss()
            }

            header.setOnClickListener {
                dismissAllowingStateLoss()
            }

            // With no categories, the picker is hidden and a header for a plain new message is
            // shown.
            if (categories.isEmpty()) {
                contactCategoryWrapper.visibility = View.GONE
                header.text = resources.getString(R.string.new_message_header)
            } else {
                // The dropdown lists only category names, so the chosen value reaches onTicketSave
                // as display text rather than an id.
                contactCategory.setAdapter(
                    ArrayAdapter(
                        requireContext(),
                        R.layout.contact_spinner,
                        categories.map { it.name })
                )
            }

            sendTicket.setOnClickListener {
                // Both fields must be non-empty. Otherwise the tap is ignored and the dialog stays
                // open, with nothing sent.
                if (contactCategory.text?.isNotEmpty() != true || contactContent.text?.isNotEmpty() != true) {
                    return@setOnClickListener
                }
                onTicketSave?.invoke(contactCategory.text.toString(), contactContent.text.toString())
                dismissAllowingStateLoss()
            }
        }

        // The superclass hook runs after all bindings are set up.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Creator assigns plain properties rather than fragment arguments. That is why onViewCreated
     * must restore them from the parent when they are missing.
     */
    class Creator {
        fun create(categories: List<GetContactListResponse.Category>, onTicketSave: (String, String?) -> Unit) =
            ContactCreatorDialogFragment()
                .apply {
                    this.categories = categories
                    this.onTicketSave = onTicketSave
                }
    }
}
