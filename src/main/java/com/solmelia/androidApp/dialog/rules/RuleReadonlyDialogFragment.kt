/*
 * Shows one rule read-only: a creator places the row on a new instance, and once the view exists
 * the row's name fills the title and its URL loads into the web view. Without a row, the dialog
 * dismisses itself.
 */
package com.solmelia.androidApp.dialog.rules

import android.os.Bundle
import android.view.View
import app.ui.ViewActionClickListener
import com.solmelia.androidApp.BaseDialogFragment
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentRulesReadonlyBinding
import com.solmelia.shared.network.model.response.RulesResponse

class RuleReadonlyDialogFragment : BaseDialogFragment(R.layout.fragment_rules_readonly) {

    class Creator {

        fun create(rule: RulesResponse.Row): RuleReadonlyDialogFragment {
            val dialog = RuleReadonlyDialogFragment()
            dialog.rule = rule
            return dialog
        }
    }

    private var rule: RulesResponse.Row? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copying the mutable property into a local lets the compiler smart-cast it to non-null
        // inside the block.
        val rule = rule
        if (rule != null) {
            val binding = FragmentRulesReadonlyBinding.bind(view)

            binding.closeButton.setOnClickListener(ViewActionClickListener(this, 2))

            binding.termName.text = rule.name
            binding.termsWebview.loadUrl(rule.url)
        } else {
            dismiss()
        }
    }
}
