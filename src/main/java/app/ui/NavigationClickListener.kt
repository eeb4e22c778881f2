/*
 * Click listener whose type picks the action on target: 0 shows the history fragment and clears
 * bottom-nav selection; 1 and 2 dismiss their dialogs; any other type opens the contact list from
 * MoreFragment. The target must match the cast for its type, or the click throws
 * ClassCastException.
 */
package app.ui

import android.view.View
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.contact.SupportTicketDetailsDialogFragment
import com.solmelia.androidApp.dialog.deleteaccount.DeleteAccountDialog
import com.solmelia.androidApp.more.MoreFragment

class NavigationClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as MainContainerActivity).apply {
                replaceMainContainerFragment(fragment = historyFragmentCreator.create())
                deselectBottomNav()
            }
            1 -> (target as SupportTicketDetailsDialogFragment).dismiss()
            2 -> (target as DeleteAccountDialog).dismiss()
            else -> (target as MoreFragment).apply {
                (activity as? MainContainerActivity)?.deselectBottomNav()
                showFragment(contactListCreator.create())
            }
        }
    }
}
