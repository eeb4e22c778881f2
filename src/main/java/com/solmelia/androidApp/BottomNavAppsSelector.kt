/*
 * Packages one bottom-navigation selection as a reusable function: each call builds a
 * BottomNavSelectRunnable for bottomNavApps and runs it immediately.
 */
package com.solmelia.androidApp

import app.ui.BottomNavSelectRunnable
import com.solmelia.androidApp.databinding.ActivityMainContainerBinding

class BottomNavAppsSelector(private val binding: ActivityMainContainerBinding) : () -> Unit {
    override fun invoke() {
        BottomNavSelectRunnable(binding, R.id.bottomNavApps, 0).run()
    }
}
