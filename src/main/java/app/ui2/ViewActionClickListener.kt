package app.ui2

import android.view.View
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.contact.ContactCreatorDialogFragment
import com.solmelia.androidApp.dialog.rules.RuleReadonlyDialogFragment
import com.solmelia.androidApp.more.MoreFragment
import com.google.android.material.search.SearchView

/**
 * type fixes target's expected class; a mismatched pair throws ClassCastException when clicked.
 */
class ViewActionClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as MainContainerActivity).apply {
                inviteFriendCreator.create().show(supportFragmentManager, "InviteFriend")
            }
            1 -> (target as ContactCreatorDialogFragment).dismiss()
            2 -> (target as RuleReadonlyDialogFragment).dismiss()
            3 -> (target as MoreFragment).apply {
                (activity as? MainContainerActivity)?.deselectBottomNav()
                showFragment(faqCreator.create())
            }
            4 -> (target as SearchView).show()
            // Type 5 (a password field's show/hide toggle) and the other types were click handlers
            // inside Material and Pollfish, which keep their own; no code here creates them.
        }
    }
}
