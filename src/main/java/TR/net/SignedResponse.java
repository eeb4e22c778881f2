/*
 * Wraps an HTTP response to a Request2 by parsing its body as JSON, and accepts it only when the
 * HMAC signature in the body matches. The constructor reads the body, status and headers, then
 * calls verifySignature. Any read, parse or signature failure is logged and leaves valid false.
 * verifySignature removes the "sig" field from json as it runs, so json lacks it afterward.
 */
package TR.net;

import TR.core.Sdk;
import TR.http.HttpResponse;
import TR.rentarex.Request2;
import TR.util.Crypto;
import TR.util.Log2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignedResponse {

    /** System property with the key text the server signs its responses with; when it is not set, the built-in key text is used. */
    public static final String KEY_PROPERTY = "tr.sig.key";

    public Request2 request;
    public boolean valid;

    public JSONObject json;
    public String body;

    public int statusCode;
    public Map<String, List<String>> headers;

    public SignedResponse(Request2 request, HttpResponse response) {
        try {
            this.request = request;

            body = response.readBody("utf-8");

            // An empty or missing body becomes an empty JSON object, which then fails verification
            // because it has no "sig".
            if (body == null || body.isEmpty()) {
                json = new JSONObject();
            } else {
                json = new JSONObject(body);
            }
            // valid starts from the HTTP success flag and is cleared only by a caught exception,
            // including a failed signature check.
            valid = response.isSuccessful();
            headers = response.getHeaders();
            statusCode = response.getStatusCode();

            if (!verifySignature()) {
                throw new SignatureException(String.format("Couldn't verify signature for response - %s", json.toString()));
            }
        } catch (Exception e) {
            Log2.error(request.getName() + " " + e.getMessage());
            valid = false;
        }
    }

    // Responses without a "sig" field, or whose check fails with an error, are refused.
    public boolean verifySignature() {

        try {

            String expectedSignature = null;
            if (json.has("sig")) {
                expectedSignature = json.getString("sig");
            }
            if (expectedSignature != null && expectedSignature.length() > 0) {
                // The signing key is itself an HMAC of the API token, keyed by the property value
                // or the built-in text.
                String key = Crypto.hmac(Sdk.getInstance().getApiToken(), System.getProperty(KEY_PROPERTY, "gGVlXCiGZIlMDxwhalGBLvtcSvkGzagw"));
                // "sig" must be removed before re-serializing because the signature covers the
                // object without it. The comparison ignores letter case.
                json.remove("sig");
                String actualSignature = Crypto.hmac(json.toString(), key);
                return actualSignature.equalsIgnoreCase(expectedSignature);
            }
        } catch (JSONException | NoSuchAlgorithmException | InvalidKeyException e) {
            Log2.debug(e.getMessage(), e);
        }
        return false;
    }
}
