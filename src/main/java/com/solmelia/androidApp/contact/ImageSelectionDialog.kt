/*
 * Builds a two-button alert and, on each start, looks up the newest
 * SupportTicketDetailsDialogFragment among the parent manager's fragments. The positive button
 * then forwards the click to that dialog as action 1 through DialogActionClickListener and closes
 * this one.
 */
package com.solmelia.androidApp.contact

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.click.DialogActionClickListener
import com.solmelia.androidApp.R

/**
 * Asks whether to attach an image or a video to the ticket. Choosing starts the picker of the
 * ticket dialog shown in the same fragment manager, which sends the picked file with the typed
 * text.
 */
class ImageSelectionDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.support_add_attachment)
            .setMessage(R.string.support_attachment_description)
            // The choose action is set in onStart, once the button exists.
            .setPositiveButton(R.string.support_choose_file, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        // lastOrNull takes the most recently added match when several are present.
        val ticketDialog = parentFragmentManager.fragments
            .filterIsInstance<SupportTicketDetailsDialogFragment>()
            .lastOrNull()
        // Without the ticket there is nothing to attach the file to, so the dialog closes.
        if (ticketDialog == null) {
            dismissAllowingStateLoss()
            return
        }
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { view ->
            DialogActionClickListener(ticketDialog, 1).onClick(view)
            dismiss()
        }
    }
}
