/*
 * Runnable whose type picks the action: 0 selects menu item value in the bound bottom navigation;
 * any other type hands the target, cast to OkSpin.PayoutCallback, and value to u2bbu2bcu2c8.u.
 */
package app.ui

import com.solmelia.androidApp.databinding.ActivityMainContainerBinding
import com.spin.ok.gp.OkSpin
import com.spin.ok.gp.code.u2bbu2bcu2c8

class BottomNavSelectRunnable(
    private val target: Any,
    private val value: Int,
    private val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> (target as ActivityMainContainerBinding).apply {
                bottomNav.selectedItemId = value
            }
        else -> u2bbu2bcu2c8.u((target as OkSpin.PayoutCallback), value)
        }
    }
}
