/*
 * Reads the form from the view binding at click time, then either marks every missing input or
 * passes gender and age to the fragment's view model; the listener keeps no state, so each click
 * validates afresh.
 */
package unnamed

import android.view.View
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.FragmentUserDetailsBinding
import com.solmelia.androidApp.dialog.userdetails.UserDetailsDialogFragment
import com.solmelia.shared.util.Gender

/**
 * Click listener for the user-details form; [kind] selects the action.
 * Kind 0: the "go to app" button checks that an age and a gender are chosen and uploads them. The
 * dialog closes when the view model reports the update (onUserUpdated).
 */
class GoToAppClickListener(
    private val kind: Int,
    private val binding: FragmentUserDetailsBinding,
    private val fragment: UserDetailsDialogFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any kind other than 0 falls through, so such a click does nothing.
        when (kind) {
            0 -> {
                val age = binding.ageEditText.text?.toString().orEmpty()
                // With no button checked the id is -1; that, or any id other than the two gender
                // buttons, maps to null.
                val gender = when (binding.genderRadioGroup.checkedRadioButtonId) {
                    R.id.men -> Gender.MALE.valueInt
                    R.id.women -> Gender.FEMALE.valueInt
                    else -> null
                }
                // Both errors are shown at once, so one tap reports everything that is missing.
                if (age.isEmpty()) {
                    binding.age.error = fragment.getString(R.string.user_details_age_error)
                }
                if (gender == null) {
                    binding.genderSelectionError.setText(R.string.user_details_gender_error)
                    binding.genderSelectionError.visibility = View.VISIBLE
                }
                // The age goes on as the raw non-empty text, e.g. "34", with no parsing here.
                if (age.isNotEmpty() && gender != null) {
                    fragment.vm.verifyUserDetailsAndUpload(gender, age)
                }
            }
        }
    }
}
