/*
 * Handles clicks that lead to an in-app deep link. createClickParam wraps the logic parameter in a
 * DeeplinkParam. showPartnerScreen parses that URL, asks DeeplinkHandler for the matching Intent
 * and starts it. No user setup is needed, so initWithUserID is empty.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import android.net.Uri
import com.solmelia.androidApp.deeplink.DeeplinkHandler
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger

internal class DeeplinkQuestPlugin(
    private val deeplinkHandler: DeeplinkHandler,
    analytics: Analytics,
    logger: Logger) : ExternalPartnerSdk(
    analytics,
    logger,
    ExternalPartnerSdk.Type.DEEPLINK
) {

    data class DeeplinkParam(val url: String)

    override fun checkIfCanHandleClick(params: Any): Boolean = params is DeeplinkParam

    /**
     * A null logicParam becomes an empty URL rather than null.
     */
    override fun createClickParam(logicType: String, logicParam: String?) =
        DeeplinkParam(logicParam ?: "")

    /**
     * Params of any other type are ignored without error.
     */
    override fun showPartnerScreen(activity: Activity, params: Any) {
        (params as? DeeplinkParam)?.let {
            val uri = Uri.parse(it.url)
            val intent = deeplinkHandler.handleDeeplink(uri, activity)
            activity.startActivity(intent)
        }
    }

    override fun initWithUserID(user: UserResponse.User, activity: Activity) {}
}
