/*
 * Opens a click's URL outside the app. createClickParam wraps the logic parameter in an
 * ExternalParam. showPartnerScreen starts an ACTION_VIEW intent for that URI, so whichever app
 * handles it opens it. initWithUserID does nothing.
 */
package com.solmelia.androidApp.sdks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.solmelia.shared.Analytics
import com.solmelia.shared.network.model.response.UserResponse
import com.solmelia.shared.sdk.ExternalPartnerSdk
import com.solmelia.shared.util.Logger

internal class ExternalHandlerPlugin(
    analytics: Analytics,
    logger: Logger) : ExternalPartnerSdk(
    analytics,
    logger,
    Type.EXTERNAL
) {

    data class ExternalParam(val url: String)

    override fun checkIfCanHandleClick(params: Any): Boolean = params is ExternalParam

    /**
     * A null logicParam becomes an empty URL.
     */
    override fun createClickParam(logicType: String, logicParam: String?) =
        ExternalParam(logicParam ?: "")

    override fun showPartnerScreen(activity: Activity, params: Any) {
        (params as? ExternalParam)?.let {
            // Posting to the UI thread lets showPartnerScreen be called from any thread.
            activity.runOnUiThread() {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)))
            }
        }
    }

    override fun initWithUserID(user: UserResponse.User, activity: Activity) {}
}
