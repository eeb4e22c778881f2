/*
 * Builds the More menu screen, where rows open info dialogs, hand new fragments to the hosting
 * activity, or start logout and account deletion. The fragment creators, analytics and the shared
 * MainContainerViewModel come from Koin injection. The host must implement
 * FragmentContainerActivity and extend BaseActivity, because showFragment and both logout paths
 * cast requireActivity() to those types. The invite-friend row can be hidden by the creation
 * argument, and the delete-account row by a remote config flag. Account deletion goes through the
 * view model, and a success ends in the host's logout with a message for the login screen.
 */
package com.solmelia.androidApp.more

import app.ui.ViewActionClickListener
import app.ui.NavigationClickListener
import app.ui.click.SwitchClickListener
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.solmelia.androidApp.BaseActivity
import com.solmelia.androidApp.BaseFragment
import com.solmelia.androidApp.FragmentContainerActivity
import com.solmelia.androidApp.R
import com.solmelia.androidApp.contact.ContactListFragment
import com.solmelia.androidApp.databinding.FragmentMoreBinding
import com.solmelia.androidApp.faq.FAQFragment
import com.solmelia.androidApp.history.HistoryFragment
import com.solmelia.androidApp.invitefriend.FriendContainerFragment
import com.solmelia.androidApp.login.LoginActivity
import com.solmelia.androidApp.rules.RulesListFragment
import com.solmelia.shared.Analytics
import com.solmelia.shared.MainContainerViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.android.inject

private const val HIDE_INVITE_FRIEND_ARG_KEY = "hideInviteFriend"

class MoreFragment : BaseFragment(R.layout.fragment_more) {

    private val mainContainerViewModel: MainContainerViewModel by inject()
    private val loginLauncher: LoginActivity.Launcher by inject()
    val historyCreator: HistoryFragment.Creator by inject()
    private val rulesListCreator: RulesListFragment.Creator by inject()
    val contactListCreator: ContactListFragment.Creator by inject()
    val faqCreator: FAQFragment.Creator by inject()
    private val friendContainerCreator: FriendContainerFragment.Creator by inject()
    private val analytics: Analytics by inject()

    /**
     * A null arguments bundle or a missing key both read as false, so a fragment built without the
     * creator shows the invite-friend row.
     */
    private val hideInviteFriend get() = arguments?.getBoolean(HIDE_INVITE_FRIEND_ARG_KEY) ?: false

    class Creator {
        /**
         * The flag is passed through arguments, so a recreated fragment keeps it; the default shows
         * the invite-friend row.
         */
        fun create(hideInviteFriend: Boolean = false): MoreFragment = MoreFragment().apply { arguments = bundleOf(HIDE_INVITE_FRIEND_ARG_KEY to hideInviteFriend) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding wraps the view already inflated from the layout given to BaseFragment. It is
        // kept in no field, so only the listeners below hold it.
        val binding = FragmentMoreBinding.bind(view)
        binding.applications.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.menu_applications)
                .setMessage(R.string.application_list)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
        // The toast uses the fragment's context and is shown before the logout call runs.
        binding.logoutButton.setOnClickListener {
            Toast.makeText(requireContext(), R.string.signout_message, Toast.LENGTH_SHORT).show()

            onSignOutClicked()
        }
        binding.history.setOnClickListener(SwitchClickListener(this, 2))
        binding.rules.setOnClickListener {
            showFragment(rulesListCreator.create())
        }
        binding.contactUs.setOnClickListener(NavigationClickListener(this, 3))
        binding.faq.setOnClickListener(ViewActionClickListener(this, 3))
        // Only the visibility changes here. The listener below is still set, but a gone view gets
        // no clicks.
        if (hideInviteFriend) {
            binding.inviteFriends.visibility = View.GONE
        }
        binding.inviteFriends.setOnClickListener {
            showFragment(friendContainerCreator.create())
        }
        // The email is shown when the view model has one, otherwise profileId. When both are null,
        // the message is just the label and a space.
        binding.profile.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.menu_profile)
                .setMessage(getString(R.string.profile_id) + " " + (mainContainerViewModel.email
                        ?: mainContainerViewModel.profileId ?: "")
                )
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
        // The flag is read from the remote config instance once, at view creation. No fetch is
        // started here, so a changed value only takes effect when the view is rebuilt.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("show_delete_account")) {
            binding.deleteAccount.visibility = View.GONE
        }
        binding.deleteAccount.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.menu_delete_account)
                .setMessage(getString(R.string.delete_account_confirm_message))
                .setPositiveButton(R.string.action_yes) { _, _ ->
                    Toast.makeText(requireContext(), R.string.delete_account_message, Toast.LENGTH_SHORT).show()
                    // The toast appears as soon as Yes is pressed, before the deletion result
                    // arrives. The No button has no listener, so it only closes the dialog.
                    onDeleteAccountClicked()
                }
                .setNegativeButton(R.string.action_no, null)
                .show()
        }
    }

    // The hosting activity decides which container the fragment goes into
    fun showFragment(fragment: Fragment) {
        (requireActivity() as FragmentContainerActivity).replaceMainContainerFragment(
            fragment = fragment
        )
    }

    // The whole logout: settings cleared, Google signed out, back on the login screen.
    private fun onSignOutClicked() {
        (requireActivity() as BaseActivity).logout()
    }

    // The activity is kept, not the fragment, as the user may leave this tab before the reply.
    private fun onDeleteAccountClicked() {
        val activity = requireActivity() as BaseActivity
        // A null error makes the host log out and pass the message for the login screen. Any other
        // error is shown as a long toast with the activity as context, so it does not need the
        // fragment to be attached.
        mainContainerViewModel.deleteAccount { error ->
            if (error == null) activity.logout(activity.getString(R.string.account_deleted_login_screen_msg))
            else Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
        }
    }
}
