// facebook-core declares some of these members internal; they are reached as in its own jobs.
@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
    "EXPOSED_FUNCTION_RETURN_TYPE",
)

package unnamed

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushStatistics
import com.facebook.appevents.SessionEventsState
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

/**
 * Holds the pair, request, session state and statistics built with the flush request, so the
 * response can be handled with the same objects.
 */
class EventsFlushCallback(
    @JvmField val accessTokenAppId: AccessTokenAppIdPair,
    @JvmField val postRequest: GraphRequest,
    @JvmField val appEvents: SessionEventsState,
    @JvmField val flushState: FlushStatistics
) : GraphRequest.Callback {
    /**
     * If AppEventQueue is flagged as crashing, the response is dropped without handling; otherwise
     * all four stored values and the response go to handleResponse, and failures go to
     * CrashShieldHandler.
     */
    override fun onCompleted(response: GraphResponse) {
        if (!CrashShieldHandler.isObjectCrashing(AppEventQueue::class.java)) {
            try {
                AppEventQueue.handleResponse(
                    accessTokenAppId,
                    postRequest,
                    response,
                    appEvents,
                    flushState
                )
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, AppEventQueue::class.java)
            }
        }
    }
}
