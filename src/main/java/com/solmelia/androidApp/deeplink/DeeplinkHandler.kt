/*
 * Turns an incoming deep-link URI into an Intent for the screen it names, leaving the building of
 * each intent to the two injected launchers. handleDeeplink picks a target from the URI's last
 * path segment, reads an optional numeric query parameter for some targets, and adds clear-top and
 * new-task flags to every intent it returns.
 */
package com.solmelia.androidApp.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solmelia.androidApp.MainContainerActivity
import com.solmelia.androidApp.kyc.KycActivity

class DeeplinkHandler(
    private val mainActivityLauncher: MainContainerActivity.Launcher,
    private val kycLauncher: KycActivity.Launcher,
) {
    companion object

    /**
     * Builds and returns the intent without starting it. A taskId that is missing or not an
     * integer after trimming, such as "abc", returns the default intent with the same flags. A bad
     * ticketId only passes null on.
     */
    fun handleDeeplink(
        uri: Uri,
        context: Context
    ): Intent {
        // Only the last path segment picks the target, matched case-sensitively; an empty path
        // falls back to the default intent.
        val intent: Intent =
            when (uri.pathSegments.lastOrNull()) {
                "highlightTask" -> mainActivityLauncher.highlightTask(
                    activity = context,
                    taskId = uri.getQueryParameter("taskId")?.trim()?.toIntOrNull()
                        ?: return mainActivityLauncher.defaultIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                "kyc" -> kycLauncher.createIntent(context)
                "goToBalance" -> mainActivityLauncher.startAndGoToBalance(context)
                "withdraw" -> mainActivityLauncher.startAndGoToWithdraw(context)
                "invitefriend" -> mainActivityLauncher.startAndGoToInviteFriend(context)
                "support" -> mainActivityLauncher.startAndGoToContactUsDetails(
                    activity = context,
                    ticketId = uri.getQueryParameter("ticketId")?.trim()?.toIntOrNull(),
                )
                else -> mainActivityLauncher.defaultIntent(context)
            }
        // NEW_TASK lets the caller start this intent from a non-activity context, and CLEAR_TOP
        // brings an existing target activity forward in place of a new copy on top.
        return intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
