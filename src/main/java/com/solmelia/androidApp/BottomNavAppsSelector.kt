package com.solmelia.androidApp

import com.solmelia.androidApp.databinding.ActivityMainContainerBinding

class BottomNavAppsSelector(private val binding: ActivityMainContainerBinding) : () -> Unit {
    override fun invoke() {
        // Setting selectedItemId also fires the bottom nav's item-selected listener.
        binding.bottomNav.selectedItemId = R.id.bottomNavApps
    }
}
