/*
 * Handles only the Done action on the age field; every other editor action is left unconsumed so
 * the view's default handling still runs.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.solmelia.androidApp.databinding.FragmentUserDetailsBinding
import com.solmelia.androidApp.ext.hideIME

/**
 * The keyboard's Done action on the age field ends the input: the field loses focus and the
 * keyboard closes, so the gender choice below is in view.
 */
class AgeEditorActionListener(private val binding: FragmentUserDetailsBinding) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false hands Next, Go and the rest back to TextView; the true below marks Done
        // as consumed.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        binding.age.clearFocus()
        binding.ageEditText.hideIME()
        return true
    }
}
