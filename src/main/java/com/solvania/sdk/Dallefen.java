/*
 * Starts an identity verification: dallefenVerification packs the caller's JSON into a request
 * model, resets the shared flow state in SingeltonInterface.data, and opens either the web screen
 * or the native screen. The model is stored with IntentHelper under a key that depends on the
 * mode, and the Intent itself carries no extras. Dallefen keeps no state besides its single
 * instance.
 */
package com.solvania.sdk;

import android.app.Activity;
import android.content.Intent;

import com.solvania.sdk.Singelton.Data;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.activities.ShuftiVerifyActivity;
import com.solvania.sdk.activities.ShuftiVerifyActivityOnsite;
import com.solvania.sdk.cloud.HttpConnectionHandler;
import com.solvania.sdk.helpers.IntentHelper;
import com.solvania.sdk.listeners.ShuftiVerifyListener;
import com.solvania.sdk.models.ShuftiVerificationRequestModel;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Entry point of the identity check: the app hands over the request, its credentials and options,
 * and gets the result through the listener when the flow ends.
 */
public class Dallefen {
    private static Dallefen instance;

    private Dallefen() {
    }

    /**
     * synchronized, so two threads that call this for the first time at once still get one
     * instance.
     */
    public static synchronized Dallefen getInstance() {
        if (instance == null) {
            instance = new Dallefen();
        }
        return instance;
    }

    /**
     * Starts one verification.
     *
     * @param requestParams reference, language, callback_url and the services (face, document,
     *                      document_two, address, consent, ...)
     * @param authObject    client_id and secret_key, or access_token
     * @param options       openWebview (true: the web flow, false: the native screens), async,
     *                      captureEnabled
     * @param activity      the activity the flow is started from
     * @param listener      gets the result map once the flow ends
     */
    public void dallefenVerification(JSONObject requestParams, JSONObject authObject, JSONObject options,
                                     Activity activity, ShuftiVerifyListener listener) {
        // A null options object falls back to an empty one, so both flags read false.
        JSONObject config = options != null ? options : new JSONObject();
        boolean openWebview = config.optBoolean("openWebview", false);
        boolean captureEnabled = config.optBoolean("captureEnabled", false);

        ShuftiVerificationRequestModel model =
                new ShuftiVerificationRequestModel(requestParams, authObject, config, listener, captureEnabled);

        // Fresh flow state; the screens read these without a null check.
        Data data = SingeltonInterface.data;
        data.setConfigObject(model.getConfigObject());
        data.setRequestObject(model.getJsonObject());
        // A request without a reference stores an empty reference, not null.
        data.setReference(model.getJsonObject().optString("reference", ""));
        // Country and countryCode go back to null while the other texts go back to "", so code
        // reading country has to allow null.
        data.setCountry(null);
        data.setCountryCode(null);
        data.setMLCountry("");
        data.setDemoSupType("");
        data.setServices("");
        data.setDecline_reasons("");
        data.setCurrentScreen("");
        data.setNFC(false);
        data.setNfcBackPressed(false);
        data.setPreviewScreen(false);
        data.setUsedTestid(false);
        data.setNfcDataObject(null);
        data.setDisconnectLogCounter(0);
        // A new list, so screen tags from an earlier flow cannot remain on the stack.
        data.setFragmentsSequence(new ArrayList<>());
        // Read once here, so the flag holds the network state from the moment the flow starts.
        data.setIsInternetConnected(HttpConnectionHandler.networkAvailable(activity));
        data.setWebViewRequest(openWebview);

        Class<?> screen;
        if (openWebview) {
            IntentHelper.getInstance().addObjectForKey(model, "key_datas");
            screen = ShuftiVerifyActivityOnsite.class;
        } else {
            IntentHelper.getInstance().addObjectForKey(model, "key_data");
            screen = ShuftiVerifyActivity.class;
        }
        // startActivity returns at once and the flow runs in the started activity; the listener
        // stored in the model is what later carries the result.
        activity.startActivity(new Intent(activity, screen));
    }
}
