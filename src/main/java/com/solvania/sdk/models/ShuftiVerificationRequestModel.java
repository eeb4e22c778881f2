/*
 * Holds one verification request as the app built it: three JSON objects, the callback and a
 * capture switch. All are set once in the constructor and only read afterwards. The objects are
 * stored and handed out by reference, so writes the flow makes to the request object are seen by
 * anyone else holding it.
 */
package com.solvania.sdk.models;

import com.solvania.sdk.listeners.ShuftiVerifyListener;

import org.json.JSONObject;

/**
 * One verification as the app asked for it: the request parameters (reference, language, face,
 * document, address, ...), the auth object (client_id and secret_key, or access_token), the
 * options, and the callback that gets the result.
 */
public class ShuftiVerificationRequestModel {
    private final JSONObject jsonObject;
    private final JSONObject authbject;
    private final JSONObject configObject;
    private final ShuftiVerifyListener shuftiVerifyListener;
    private final boolean captureEnabled;

    public ShuftiVerificationRequestModel(JSONObject jsonObject, JSONObject authbject, JSONObject configObject,
                                          ShuftiVerifyListener shuftiVerifyListener, boolean captureEnabled) {
        // A null object becomes a new empty JSONObject, so every getter returns non-null and an
        // omitted part reads as {}.
        this.jsonObject = jsonObject != null ? jsonObject : new JSONObject();
        this.authbject = authbject != null ? authbject : new JSONObject();
        this.configObject = configObject != null ? configObject : new JSONObject();
        // The listener gets no such default and may be null.
        this.shuftiVerifyListener = shuftiVerifyListener;
        // This flag is kept apart from any captureEnabled key in configObject, and this class does
        // not tie the two together.
        this.captureEnabled = captureEnabled;
    }

    /** The request parameters; the flow adds the proofs to this same object. */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /** The auth object: client_id, secret_key and/or access_token. */
    public JSONObject getAuthbject() {
        return authbject;
    }

    /** The options (openWebview, async, captureEnabled, ...). */
    public JSONObject getConfigObject() {
        return configObject;
    }

    public ShuftiVerifyListener getShuftiVerifyListener() {
        return shuftiVerifyListener;
    }

    /** Whether the web flow may open the camera for its file inputs. */
    public boolean isCaptureEnabled() {
        return captureEnabled;
    }
}
