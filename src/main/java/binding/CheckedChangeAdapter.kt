package binding

import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import dev.icerock.moko.mvvm.livedata.MutableLiveData

/**
 * Kind 0 forwards the event to a Chip; any other kind updates a Boolean MutableLiveData.
 */
class CheckedChangeAdapter(
    private val target: Any,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val chip = target as Chip
                chip.f?.onCheckedChanged(chip, isChecked)
                chip.e?.onCheckedChanged(button, isChecked)
            }
            else -> {
                val state = target as MutableLiveData<Boolean>
                // Equal values are skipped, so observers are not notified again for an unchanged
                // state.
                if (state.value != isChecked) {
                    state.value = isChecked
                }
            }
        }
    }
}
