/*
 * Only hides the gender error; showing it is left to GoToAppClickListener, so checking any button
 * clears it until a submit with nothing checked shows it again.
 */
package unnamed

import android.view.View
import android.widget.RadioGroup
import com.solmelia.androidApp.databinding.FragmentUserDetailsBinding

/**
 * Picking a gender clears the "choose a gender" error that GoToAppClickListener shows.
 */
class GenderCheckedChangeListener(private val binding: FragmentUserDetailsBinding) :
    RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // -1 means the selection was cleared, which leaves the error as it is.
        if (checkedId != View.NO_ID) {
            binding.genderSelectionError.visibility = View.GONE
        }
    }
}
