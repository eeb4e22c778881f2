/*
 * Click listener whose type selects an action on target: show the invite dialog, dismiss one of
 * two dialogs, open the FAQ, show a search view, or toggle password visibility; any other type
 * passes target and the clicked view to n2_2.a.
 */
package app.ui

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.contact.ContactCreatorDialogFragment
import com.solmelia.androidApp.dialog.rules.RuleReadonlyDialogFragment
import com.solmelia.androidApp.more.MoreFragment
import com.google.android.material.search.SearchView
import com.pollfish.internal.n2_2
import textinput.PasswordToggleDelegate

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
            5 -> (target as PasswordToggleDelegate).apply {
                // A null editText makes the click do nothing.
                editText?.let {
                    // The selection end is saved before the transformation swap and restored after
                    // it, so the caret stays where the user left it.
                    val cursor = it.selectionEnd
                    if (it.transformationMethod is PasswordTransformationMethod) {
                        it.transformationMethod = null
                    } else {
                        it.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the text has no selection, and then the restore is
                    // skipped.
                    if (cursor >= 0) it.setSelection(cursor)
                    refreshToggleState()
                }
            }
        else -> n2_2.a(target as n2_2, view)
        }
    }
}
