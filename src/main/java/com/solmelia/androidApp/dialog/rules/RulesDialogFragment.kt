/*
 * Shows the pending rules one at a time, displaying each rule's name and loading its URL, and
 * dismisses once none remain. The queue copies the activity-scoped container's rules when it is
 * first used, so consuming a rule here leaves that list untouched. An accept event from the view
 * model advances to the next rule. Its progress flag toggles the accept button, and its messages
 * appear as snackbars.
 */
package com.solmelia.androidApp.dialog.rules

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import buttonclick.AcceptButtonClickListener
import app.ui.click.DialogActionClickListener
import com.solmelia.androidApp.BaseDialogFragmentVM
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentRulesBinding
import com.solmelia.shared.MainContainerViewModel
import com.solmelia.shared.rules.RulesVM
import com.solmelia.shared.util.LiveDataEvent
import com.google.android.material.snackbar.Snackbar
import dev.icerock.moko.mvvm.utils.bind
import org.koin.android.ext.android.getKoinScope

class RulesDialogFragment : BaseDialogFragmentVM<RulesVM>(R.layout.fragment_rules) {

    class Creator {

        fun createFragment() = RulesDialogFragment()
    }

    override val dismissible = false

    private val mainContainer: MainContainerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MainContainerViewModel::class.java)
    }

    /**
     * Example: with rules A and B, the first showNextRule call displays A, the next displays B,
     * and a third call finds the queue empty and dismisses.
     */
    private val pendingRules by lazy { ArrayDeque(mainContainer.rules) }

    /**
     * Stays -1 until the first rule is shown. After the queue empties, it keeps the last shown
     * rule's id.
     */
    var currentRuleId: Int = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentRulesBinding.bind(view)
        binding.acceptButton.setOnClickListener(AcceptButtonClickListener(this, 1))
        binding.rejectButton.setOnClickListener(DialogActionClickListener(this, 2))

        vm.onRuleAccepted.bind(viewLifecycleOwner) { ruleId: LiveDataEvent<Int?>? ->
            ruleId?.contentIfNotHandled?.let {
                showNextRule(binding)
            }
        }
        vm.showMessage.bind(viewLifecycleOwner, MessageObserver(binding))
        vm.showProgress.bind(viewLifecycleOwner, AcceptButtonEnabledObserver(binding))

        // The first rule appears at once. Each later rule waits for an accept event.
        showNextRule(binding)
    }

    override fun vmInstanceClass(): Class<RulesVM> = RulesVM::class.java

    override fun createVmInstance(): RulesVM = getKoinScope().get()

    private fun showNextRule(binding: FragmentRulesBinding) {
        val rule = pendingRules.removeFirstOrNull()

        if (rule != null) {
            currentRuleId = rule.id
            binding.termName.text = rule.name
            binding.termsWebview.loadUrl(rule.url)
        } else {
            dismiss()
        }
    }

    private class MessageObserver(
        private val binding: FragmentRulesBinding,
    ) : (LiveDataEvent<String>?) -> Unit {

        override fun invoke(text: LiveDataEvent<String>?) {
            text?.contentIfNotHandled?.let {
                Snackbar.make(binding.container, it, Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private class AcceptButtonEnabledObserver(private val binding: FragmentRulesBinding) :
        (LiveDataEvent<Boolean>?) -> Unit {

        override fun invoke(isProgress: LiveDataEvent<Boolean>?) {
            // Anything but true from contentIfNotHandled, including a null event, leaves the
            // button enabled.
            binding.acceptButton.isEnabled = isProgress?.contentIfNotHandled != true
        }
    }
}
