/*
 * Returns every installed package name as one string joined by "|", e.g. "com.a|com.b"; the
 * package manager comes from the platform's app instance on first use.
 */
package com.solmelia.shared.usagestats

import android.content.pm.PackageManager

import com.solmelia.shared.Platform

class UsageStatsUseCase(private val platform: Platform) {

    private val packageManager by lazy {
        platform.appInstance.packageManager
    }

    suspend fun getInstalledAppsInList(): String {
        return packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
            .joinToString(separator = "|", transform = { it.packageName })
    }

}
