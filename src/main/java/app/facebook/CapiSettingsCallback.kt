// facebook-core declares getCAPIGSettingsFromGraphResponse internal; it is reached as in its own jobs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.facebook

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.appevents.cloudbridge.AppEventsCAPIManager

// Reads the CAPI Gateway settings from the Graph response.
class CapiSettingsCallback : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        // The response is passed on as it is, with no error check here.
        AppEventsCAPIManager.getCAPIGSettingsFromGraphResponse(response)
    }
}
