/*
 * Forwards a compound button's checked changes to a target chosen by kind. Kind 0 treats the
 * target as a Chip and passes the event on to the chip's internal listener and then its public
 * listener, both read by field name. Any other kind writes the checked state into a
 * MutableLiveData<Boolean>.
 */
package binding

import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.google.android.material.internal.MaterialCheckable
import dev.icerock.moko.mvvm.livedata.MutableLiveData
import unnamed.field

class CheckedChangeAdapter(
    private val target: Any,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val chip = target as Chip
                // Chip keeps both listeners in private fields.
                (chip.listener("onCheckedChangeListenerInternal") as MaterialCheckable.OnCheckedChangeListener<Chip>?)
                    ?.onCheckedChanged(chip, isChecked)
                (chip.listener("onCheckedChangeListener") as CompoundButton.OnCheckedChangeListener?)
                    ?.onCheckedChanged(button, isChecked)
            }
            else -> {
                val state = target as MutableLiveData<Boolean>
                // Writing only on a real change spares observers a repeat update; a null value
                // counts as different, so null then true sets true.
                if (state.value != isChecked) {
                    state.value = isChecked
                }
            }
        }
    }
}

/**
 * Reads the named field declared on Chip from this chip; a null result means no listener is set,
 * and the safe calls above then skip it.
 */
private fun Chip.listener(name: String): Any? =
    Chip::class.java.field(name).get(this)
