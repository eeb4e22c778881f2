/*
 * Hears how a request turned out; schedule calls exactly one method per sent request.
 */
package TR.net;

import TR.rentarex.Request2;

import org.json.JSONObject;

public interface EventListener {
    void onSuccess(Request2 request, JSONObject response);

    void onFailure(Request2 request, Throwable error);
}
