package com.solmelia.shared.runtimes

import com.solmelia.shared.network.SolmeLiaAPI
import com.solmelia.shared.usagestats.UsageStatsUseCase
import com.solmelia.shared.util.AppSettings
import com.solmelia.shared.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class RuntimeHandler(
    private val logger: Logger,
    private val api: SolmeLiaAPI,
    private val usageStats: UsageStatsUseCase,
    settings: AppSettings
) {
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Stays null until the first successful send, so the first non-empty list is always sent.
     */
    private var lastAppsHash: Int? = null

    suspend fun sendInstalledApps() {
        val apps = usageStats.getInstalledAppsInList()
        if (apps.isEmpty()) return

        // Skip sending when the list has not changed since the last successful send
        val currentAppsHash = apps.hashCode()
        if (currentAppsHash == lastAppsHash) return

        try {
            api.sendInstalledApps(apps)
            // Updated only after the send succeeds, so a failed send is retried on the next call.
            lastAppsHash = currentAppsHash
        } catch (e: Throwable) {
            logger.logE(e)
        }
    }
}
