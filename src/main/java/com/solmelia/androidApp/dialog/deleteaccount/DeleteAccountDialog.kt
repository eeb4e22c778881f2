/*
 * Shows a confirmation dialog for deleting the account. A tap on the delete button asks the view
 * model to run the deletion. The dialog listens to the view model's events. On success it closes
 * and hands off to the host activity's logout. On failure it shows a snackbar.
 */
package com.solmelia.androidApp.dialog.deleteaccount

import app.ui.NavigationClickListener
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.solmelia.androidApp.BaseActivity
import com.solmelia.androidApp.BaseDialogFragment
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.DialogDeleteAccountBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteAccountDialog : BaseDialogFragment(R.layout.dialog_delete_account) {
    private val viewModel by viewModel<DeleteAccountViewModel>()
    override val hasBlurredBackground: Boolean
        get() = true

    companion object {
        fun create(): DeleteAccountDialog {
            return DeleteAccountDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection runs only while the fragment is at least STARTED. An event sent meanwhile
        // waits in the view model's channel until collection resumes.
        lifecycleScope.launchWhenStarted {
            viewModel.events.collect { event ->
                when (event) {
                    DeleteAccountViewModel.Events.OnLogoutSuccess -> {
                        // The dialog is dismissed before logout starts. If the host activity is
                        // not a BaseActivity, the safe cast yields null and logout is skipped.
                        dismiss()
                        (activity as? BaseActivity)?.logout(getString(R.string.account_deleted_login_screen_msg))

                    }
                    DeleteAccountViewModel.Events.OnLogoutFailed -> {
                        val message = resources.getString(R.string.unknown_server_error)
                        // The snackbar is attached to the dialog's own view and the dialog stays
                        // open, so the user can tap delete again.
                        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        }
        DialogDeleteAccountBinding.bind(view).apply {
            deleteButton.setOnClickListener {
                viewModel.deleteAccount()
            }
            cancelActionButton.setOnClickListener(NavigationClickListener(this@DeleteAccountDialog, 2))
        }
    }
}
