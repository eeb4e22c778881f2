/*
 * Links an accept button to the object it acts on.
 */
package buttonclick

import android.view.View
import com.solmelia.androidApp.dialog.rules.RulesDialogFragment

/**
 * Click listener for accept buttons; [kind] selects the action run on [target].
 * Kind 1: RulesDialogFragment's accept button, the counterpart of DialogActionClickListener
 * type 2 (reject).
 */
class AcceptButtonClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kinds other than 1 do nothing when clicked.
        when (kind) {
            // Accepts the rule shown at click time. The dialog moves on to the next rule once
            // onRuleAccepted reports success.
            1 -> (target as RulesDialogFragment).apply {
                vm.acceptRule(currentRuleId)
            }
        }
    }
}
