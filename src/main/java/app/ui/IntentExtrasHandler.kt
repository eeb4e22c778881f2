/*
 * Acts on boolean flags in the launching intent's extras, each checked on its own so several may
 * fire in one call: withdraw, profile, invite-friend dialog, balance history, contact details and
 * the highlighted-task dialog. The balance, contact and highlight flags are reset to false on the
 * intent once handled, so a later call with the same intent skips them; the withdraw, profile and
 * invite flags stay set and fire again.
 */
package app.ui

import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.contact.ContactListFragment
import org.koin.android.ext.android.getKoinScope

class IntentExtrasHandler(private val activity: MainContainerActivity) {
    fun handle() {
        // A null intent or extras bundle skips all handling.
        activity.intent?.extras?.apply {
            if (getBoolean("ShowWithdraw", false)) {
                activity.goToWithdraw()
            }

            if (getBoolean("ShowProfile", false)) {
                activity.goToProfile()
            }

            if (getBoolean("ShowInviteFriend", false)) {
                activity.inviteFriendCreator.create()
                    .show(activity.supportFragmentManager, "InviteFriendDeeplink")
            }

            if (getBoolean("GoToBalance", false)) {
                activity.deselectBottomNav()
                activity.replaceMainContainerFragment(fragment = activity.historyFragmentCreator.create())
                activity.intent.putExtra("GoToBalance", false)
            }

            if (getBoolean("GoToContactDetails", false)) {
                activity.deselectBottomNav()
                // A missing GoToContactDetailsID reads as 0.
                activity.replaceMainContainerFragment(
                    fragment = activity.getKoinScope().get<ContactListFragment.Creator>()
                        .create(getInt("GoToContactDetailsID")))
                activity.intent.putExtra("GoToContactDetails", false)
            }

            // -1 means no TaskId was passed; any other id opens the highlight dialog while the flag
            // is set.
            val taskId = getInt("TaskId", -1)
            if (getBoolean("HighlightTask", false) && taskId != -1) {
                activity.highlightCreator.create(taskId).show(activity.supportFragmentManager, "HighlightAppList")
                activity.intent.putExtra("HighlightTask", false)
            }
        }
    }
}
