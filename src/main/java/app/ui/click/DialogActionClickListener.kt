/*
 * Routes a click to one of seven actions chosen by integer code, casting target to the class that
 * code expects. A mismatched target throws ClassCastException, and any code above 5 falls to the
 * country-dialog cancel.
 */
package app.ui.click

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.solmelia.androidApp.applist.HighLightTaskFragment
import com.solmelia.androidApp.contact.SupportTicketDetailsDialogFragment
import com.solmelia.androidApp.dialog.rules.RulesDialogFragment
import com.pollfish.internal.c3_2
import com.pollfish.internal.k3_2
import com.solvania.sdk.fragments.SupportedTypesFragment
import search.SearchInputHolder

// Shared click listener; [type] selects which action runs on [target].
class DialogActionClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as HighLightTaskFragment).dismiss()
            // Starts the fragment's registered launcher with a pick intent aimed at
            // external-storage images.
            1 -> (target as SupportTicketDetailsDialogFragment).pickMediaLauncher.launch(Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ).apply {
                type = "image/* video/*"
            })
            // target is already smart-cast after the as, so its currentRuleId is passed to
            // rejectRule.
            2 -> (target as RulesDialogFragment).vm.rejectRule(target.currentRuleId)
            3 -> {
                (target as SearchInputHolder).apply {
                    // With a null input field nothing is cleared and onInputCleared is not called.
                    inputField?.let {
                        it.text?.clear()
                        onInputCleared()
                    }
                }
            }
            4 -> c3_2.a(target as c3_2, view)
            5 -> k3_2.a(target as k3_2, view)
            else -> (target as SupportedTypesFragment).countryDialog.cancel()
        }
    }
}
