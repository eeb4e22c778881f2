/*
 * Collects the user's age and gender in a dialog that closes once the view model reports the user
 * was updated. Age is chosen from a dropdown with typing disabled, and an error on the age field
 * clears when text is entered. Gender changes, editor actions on the age field and the go-to-app
 * button are handled by separate listeners that receive the binding. Messages from the view model
 * become the age field's error, after the keyboard is hidden and an analytics event is logged.
 */
package com.solmelia.androidApp.dialog.userdetails

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import com.solmelia.androidApp.App
import com.solmelia.androidApp.BaseDialogFragmentVM
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentUserDetailsBinding
import com.solmelia.androidApp.ext.getImeService
import unnamed.AgeEditorActionListener
import unnamed.GenderCheckedChangeListener
import unnamed.GoToAppClickListener
import com.solmelia.shared.userdetails.UserDetailsVM
import com.solmelia.shared.util.LiveDataEvent
import dev.icerock.moko.mvvm.utils.bind
import org.koin.android.ext.android.getKoinScope

class UserDetailsDialogFragment : BaseDialogFragmentVM<UserDetailsVM>(R.layout.fragment_user_details) {

    class Creator {

        fun create() = UserDetailsDialogFragment()
    }

    override val dismissible = false

    /**
     * Drops focus from the age field, then asks the input method to hide the keyboard for that
     * field's window. HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
     */
    private fun hideKeyboard(binding: FragmentUserDetailsBinding) {
        binding.age.clearFocus()
        (App.instance.getImeService()).hideSoftInputFromWindow(
            binding.age.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentUserDetailsBinding.bind(view)

        // The list holds the strings "17" through "99", which is 83 entries.
        binding.ageEditText.setAdapter(ArrayAdapter(
            requireContext(),
            R.layout.user_details_age_item,
            (17..99).map(Int::toString).toTypedArray()
        ))
        // TYPE_NULL keeps the soft keyboard from editing the field, so the age comes from the
        // list.
        binding.ageEditText.inputType = InputType.TYPE_NULL

        binding.age.editText?.setOnEditorActionListener(AgeEditorActionListener(binding))
        binding.age.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count is the number of characters just inserted. A pure deletion gives 0 and
                // leaves any error showing.
                if (count > 0) {
                    binding.age.error = null
                }
            }
        })

        binding.genderRadioGroup.setOnCheckedChangeListener(GenderCheckedChangeListener(binding))
        binding.goToAppButton.setOnClickListener(GoToAppClickListener(0, binding, this))

        vm.showMessage.bind(viewLifecycleOwner) { text: LiveDataEvent<String>? ->
            text?.contentIfNotHandled?.let {
                hideKeyboard(binding)
                binding.age.error = it
                analytics.logEvent("ageError")
            }
        }
        vm.onUserUpdated.bind(viewLifecycleOwner) { handled: LiveDataEvent<Boolean>? ->
            if (handled?.contentIfNotHandled == true) {
                dismiss()
            }
        }
    }

    override fun vmInstanceClass(): Class<UserDetailsVM> = UserDetailsVM::class.java

    override fun createVmInstance(): UserDetailsVM = getKoinScope().get()
}
