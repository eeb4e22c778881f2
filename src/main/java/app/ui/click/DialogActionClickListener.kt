package app.ui.click

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.solmelia.androidApp.applist.HighLightTaskFragment
import com.solmelia.androidApp.contact.SupportTicketDetailsDialogFragment
import com.solmelia.androidApp.dialog.rules.RulesDialogFragment
import com.solvania.sdk.fragments.SupportedTypesFragment

// Shared click listener; [type] selects which action runs on [target].
class DialogActionClickListener(val target: Any, val type: Int) : View.OnClickListener {
    /**
     * Casts are unchecked; a type that doesn't match target throws ClassCastException on click.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> (target as HighLightTaskFragment).dismiss()
            1 -> (target as SupportTicketDetailsDialogFragment).pickMediaLauncher.launch(Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ).apply {
                type = "image/* video/*"
            })
            // Reads currentRuleId at click time, not when the listener was created.
            2 -> (target as RulesDialogFragment).vm.rejectRule((target as RulesDialogFragment).currentRuleId)
            // Types 3 to 5 were click handlers inside libraries (a search field's clear button and
            // two Pollfish views). Those libraries keep their own handlers, so no code here
            // creates these types.
            else -> (target as SupportedTypesFragment).countryDialog.cancel()
        }
    }
}
