/*
 * Runs one hosted verification session in a WebView. onCreate reads the request model handed over
 * through IntentHelper, checks the credentials, tags the request JSON and submits it through
 * HttpConnectionHandler, with this activity passed as the listener. A reply with a verification
 * URL leads to WebView setup. When the page navigates to the redirect_url placed in the request,
 * the client queries the request status. Error replies, status replies, cancellation and
 * permission denial each refill the shared responseData map, hand it to the model's listener and
 * close the screen. The static requestInProcess flag blocks a second submission while one is
 * pending.
 */
package com.solvania.sdk.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.example.shuftipro.R;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.cloud.HttpConnectionHandler;
import com.solvania.sdk.helpers.IntentHelper;
import com.solvania.sdk.listeners.NetworkListener;
import com.solvania.sdk.listeners.ReferenceResponseListener;
import com.solvania.sdk.models.ShuftiVerificationRequestModel;
import com.solvania.sdk.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so it can pass itself to HttpConnectionHandler for the
 * submission and for the status query; the callbacks below handle those outcomes.
 */
public class ShuftiVerifyActivityOnsite extends AppCompatActivity implements NetworkListener, ReferenceResponseListener {

    // region ============================================================
    // region ======================= Fields & State =====================
    // region ============================================================

    public static ShuftiVerifyActivityOnsite instance;
    /**
     * Built in onCreate from the package name plus a fixed suffix. For example, package
     * com.example.app gives com.example.app.library.file.provider. It is static, so it keeps its
     * last value after the activity is gone.
     */
    public static String fileProviderAuthority;

    /**
     * Read from the request model's auth object in onCreate. When this is non-empty, clientId and
     * secretKey may be missing.
     */
    public String accessToken;
    public final String logTag = "ShuftiVerifyActivity";
    /**
     * Starts as an empty object, so the has() checks in onCreate work even when no request model
     * was handed over.
     */
    public JSONObject requestJson;
    /**
     * A single map reused for every outcome: each path clears it, fills the keys it reports and
     * passes this same instance to the listener.
     */
    public HashMap<String, String> responseData;
    public WebView webView;
    /**
     * Set from server replies and read by the status query and the cancellation payload; it stays
     * empty until a reply carries a reference.
     */
    public String reference = "";
    public AlertDialog responseDialog;
    /**
     * Pending WebView file-chooser callback; onActivityResult answers it and clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Absolute path of the last file made by createImageFile or createVideoFile, used when a
     * capture result carries no data URI.
     */
    public String mediaFilePath;
    public boolean videoRequested = false;
    public boolean captureEnabled = false;
    public String clientId = null;
    public String secretKey = null;

    /**
     * Loader overlay. It is shown while the submission is pending and hidden by onPageFinished or
     * when a response dialog opens.
     */
    public static RelativeLayout rlLoadingProgress;
    /**
     * Shared across instances. It is set before submitting and cleared by the reply, no-connection
     * and cancel paths, so a re-created activity does not submit again while it is true.
     */
    public static boolean requestInProcess;

    public static WebView preloaderWebView;

    public ShuftiVerificationRequestModel requestModel;

    // endregion

    // region ============================================================
    // region ======================= Lifecycle ==========================
    // region ============================================================

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_shufti_verify_onsite);
        // Screen label kept in the shared singleton; onDestroy logs it.
        SingeltonInterface.data.setCurrentScreen("Onsite loading");

        // Published for getInstance until onDestroy clears it.
        instance = this;

        fileProviderAuthority = getPackageName() + ".library.file.provider";

        // Replaces the process-wide default handler, so uncaught exceptions on any thread without
        // its own handler go to OnsiteCrashReporter from here on.
        Thread.setDefaultUncaughtExceptionHandler(new OnsiteCrashReporter(this));

        webView = findViewById(R.id.webViewLayout);

        rlLoadingProgress = findViewById(R.id.rl_progress_update);

        preloaderWebView = findViewById(R.id.extraction_preloader_gf);

        responseData = new HashMap<>();
        requestJson = new JSONObject();

        // The loader markup comes from Utils as an HTML string and is rendered inline with empty
        // base and history URLs.
        preloaderWebView.loadDataWithBaseURL("",
                Utils.setVerificationLoader(ShuftiVerifyActivityOnsite.this),
                "text/html",
                "UTF-8",
                "");


        // Without a model under this key, requestModel stays null, requestJson stays empty and all
        // three credentials stay null. The credential check and request tagging below are then
        // skipped, and the empty object is still submitted.
        if (IntentHelper.getInstance().containsKey("key_datas")) {
            requestModel = (ShuftiVerificationRequestModel) IntentHelper.getInstance().getObject("key_datas");
            requestJson = requestModel.getJsonObject();
        }

        // Each helper returns null when the key is absent or unreadable, which leaves the field at
        // its default.
        if (fetchClientId() != null) {
            clientId = fetchClientId();
        }

        if (fetchSecretKey() != null) {
            secretKey = fetchSecretKey();
        }

        if (fetchAccessToken() != null) {
            accessToken = fetchAccessToken();
        }

        // The locale comes from the request's language code, defaulting to "en"; an unreadable
        // value is only printed and leaves the locale as it was.
        if (requestJson.has("language")) {
            try {
                ShuftiVerifyActivity.setLocale(this, requestJson.getString("language"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ShuftiVerifyActivity.setLocale(this, "en");
        }

        if (requestModel != null && requestModel.isCaptureEnabled()) {
            captureEnabled = true;
        }

        if (requestModel != null) {
            captureEnabled = requestModel.isCaptureEnabled();

            // A non-empty access token makes the other two credentials optional. Otherwise both
            // must be present: for example, token null, client id "abc" and secret key "" stops
            // with empty_secret_key. The return skips the submission, and notifyStatusAndFinish
            // closes the screen.
            if (accessToken == null || accessToken.isEmpty()) {
                if (clientId == null || clientId.isEmpty()) {
                    notifyStatusAndFinish(getString(R.string.empty_client_id), true);
                    return;
                }

                if (secretKey == null || secretKey.isEmpty()) {
                    notifyStatusAndFinish(getString(R.string.empty_secret_key), true);
                    return;
                }
            }

            // This redirect URL is a sentinel: myWebClient watches for the same string and runs
            // checkRequestStatus instead of leaving the page, so both places must match.
            try {
                requestJson.put("redirect_url", "https://www.dummyurl.com/");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // Tags the request with the SDK type and version from Utils.
                requestJson.put("initiated_source", Utils.initiatedSdkType());
                requestJson.put("initiated_source_version", Utils.initiatedSdkVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Guard so that a re-created activity does not send a duplicate request while one is still
        // pending.
        if (!requestInProcess) {
            requestInProcess = true;
            rlLoadingProgress.setVisibility(View.VISIBLE);

            try {
                SingeltonInterface.data.setWebViewRequest(Boolean.TRUE);
                // The handler comes from the shared factory with whichever credentials were found;
                // null ones are passed through as they are.
                HttpConnectionHandler httpConnectionHandler = HttpConnectionHandler.getInstance(clientId, secretKey, accessToken);
                // A false return is treated as no connectivity. The guard is reset so that a later
                // onCreate may retry, and the dialog's close action goes to OnsiteCloseListener.
                if (!httpConnectionHandler.executeVerificationRequest(requestJson, this, this)) {
                    requestInProcess = false;
                    responseData.clear();
                    responseData.put("reference", "");
                    responseData.put("event", "");
                    responseData.put("error", "No Internet Connection");
                    showResponseDialog(
                            getString(R.string.no_internet_connection),
                            getString(R.string.no_internet_connection),
                            new OnsiteCloseListener(this)
                    );
                }
            } catch (Exception e) {
                // Any exception from setup or submission is only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Logged before super.onDestroy, using the screen label last set by the flow.
        Utils.sendLog("SPMOB9", "UI:" + SingeltonInterface.data.getCurrentScreen());
        super.onDestroy();
        // Cleared so that getInstance returns null once this activity is destroyed.
        instance = null;
    }

    @Override
    public void onPause() {
        // Stores a timestamp in the singleton on every pause.
        SingeltonInterface.data.setSdkKilledTime(Utils.getCurrentTimeStamp());
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it only asks for confirmation.
        cancelDialogBox();
    }

    /**
     * The back key first walks the WebView history. Otherwise it opens the cancel confirmation.
     * The back key is always consumed, so back never closes the screen directly. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        cancelDialogBox();
        return true;

    }

    /**
     * Returns the most recently created instance, or null after its onDestroy.
     */
    public static ShuftiVerifyActivityOnsite getInstance() {
        return instance;
    }

    // endregion

    // region ============================================================
    // region ======================= Server callbacks ===================
    // region ============================================================

    @Override
    public void successResponse(String responseString) {
        // Clears the guard and the map first, so that a fresh request can start and no stale
        // values are reported.
        requestInProcess = false;
        responseData.clear();
        try {
            // The reference is read before the URL check, so it is stored on both branches for the
            // later status query and for cancellation.
            JSONObject jsonResponse = new JSONObject(responseString);
            if (jsonResponse.has("reference")) {
                try {
                    reference = jsonResponse.getString("reference");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String errorMessage = "";
            if (jsonResponse.has("error")) {
                try {
                    errorMessage = jsonResponse.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String url = "";

            if (jsonResponse.has("verification_url")) {
                try {
                    url = jsonResponse.getString("verification_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A reply without a verification URL is shown as an error using its "error" text. For
            // example, {"reference":"r1","error":"Bad"} stores r1 and shows Bad. The close action
            // passes the map, still empty here, to the listener and finishes.
            if (url == null || url.isEmpty()) {
                showResponseDialog(getString(R.string.error), "" + errorMessage, v -> {
                    if (requestModel != null && requestModel.getShuftiVerifyListener() != null) {
                        requestModel.getShuftiVerifyListener().verificationStatus(responseData);
                    }
                    if (responseDialog.isShowing()) {
                        responseDialog.dismiss();
                    }
                    finish();
                });
            } else {
                // With a URL, for example {"verification_url":"u"}, WebView setup for u is posted
                // to the UI thread.
                runOnUiThread(new OnsiteWebViewSetupTask(this, url));
            }
        } catch (JSONException e) {
            // A body that is not JSON is only printed; no dialog is shown and the screen stays as
            // it is.
            e.printStackTrace();
        }

    }

    @Override
    public void errorResponse(String error) {
        requestInProcess = false;
        responseData.clear();
        // A null body leaves the map cleared and does nothing else.
        if(error == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(error);

            // This local value feeds the map; the field is updated only when the reply carries a
            // reference.
            String reference = "";
            if (jsonObject.has("reference")) {
                try {
                    reference = jsonObject.getString("reference");
                    this.reference = reference;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String event = "";
            if (jsonObject.has("event")) {
                try {
                    event = jsonObject.getString("event");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String errorMessage = "";
            if (jsonObject.has("error")) {
                try {
                    // The "error" value is read as text and parsed again as JSON for its
                    // "message". An object such as {"error":{"message":"Invalid"}} gives
                    // "Invalid". A plain string such as {"error":"Invalid"} fails to parse, so the
                    // message stays empty.
                    JSONObject errorObject = new JSONObject(jsonObject.getString("error"));
                    errorMessage = errorObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String url = "";
            if (jsonObject.has("verification_url")) {
                try {
                    url = jsonObject.getString("verification_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String verificationResult = "";
            if (jsonObject.has("verification_result")) {
                try {
                    verificationResult = jsonObject.getString("verification_result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String verificationData = "";
            if (jsonObject.has("verification_data")) {
                try {
                    verificationData = jsonObject.getString("verification_data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // All seven keys are written even when absent from the reply, with "" for missing ones
            // and the raw body under "response".
            responseData.put("reference", reference);
            responseData.put("event", event);
            responseData.put("error", errorMessage);
            responseData.put("verification_url", url);
            responseData.put("verification_result", verificationResult);
            responseData.put("verification_data", verificationData);
            responseData.put("response", error);

            // Closing this dialog, or cancelling it with back, reports the map to the listener and
            // finishes.
            showResponseDialog(getString(R.string.error), "" + errorMessage, v -> {
                if (requestModel != null && requestModel.getShuftiVerifyListener() != null) {
                    requestModel.getShuftiVerifyListener().verificationStatus(responseData);
                }
                if (responseDialog.isShowing()) {
                    responseDialog.dismiss();
                }
                finish();
            });
        } catch (JSONException e) {
            // A body that is not JSON is only printed, and the map stays empty.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveRequestStatus(String error) {
        // The map is cleared first. A null payload then returns with nothing reported and the
        // screen left open.
        responseData.clear();
        if(error == null) {
            return;
        }
        String reference = "";
        String event = "";
        String responseError = "";
        String email = "";
        String declinedReason = "";
        String response = "";
        // The outer catch covers failures outside the individual reads and reports the raw payload
        // under "error".
        try {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(error);
            } catch (Exception ignore) {
                // an unparsable payload leaves every field empty
            }
            if (jsonObject.has("reference")) {
                try {
                    reference = jsonObject.getString("reference");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonObject.has("event")) {
                try {
                    event = jsonObject.getString("event");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonObject.has("error")) {
                try {
                    responseError = jsonObject.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonObject.has("email")) {
                try {
                    email = jsonObject.getString("email");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonObject.has("declined_reason")) {
                try {
                    declinedReason = jsonObject.getString("declined_reason");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The raw payload is kept for the listener alongside the extracted fields.
            response = error;
        } catch (Exception e) {
            Log.e(logTag, "response parsing error: onReceiveRequestStatus");
            e.printStackTrace();
            // on failure the raw payload is reported as the error
            responseError = error;
            declinedReason = "";
        }
        // Six keys are written for every non-null payload. For example,
        // {"event":"verification.accepted","reference":"r1"} gives those two values and "" for
        // error, email and declined_reason.
        responseData.put("reference", reference);
        responseData.put("event", event);
        responseData.put("error", responseError);
        responseData.put("email", email);
        responseData.put("declined_reason", declinedReason);
        responseData.put("response", response);

        // addError is false, so the "error" read above is kept; the event decides whether
        // finishing is delayed.
        notifyStatusAndFinish("", false);
    }

    // endregion

    // region ============================================================
    // region ======================= Verification flow ==================
    // region ============================================================

    public static void checkRequestStatus(ShuftiVerifyActivityOnsite onsite) {
        // Credentials are re-read from the model here rather than taken from the fields set in
        // onCreate.
        HttpConnectionHandler httpConnectionHandler = HttpConnectionHandler.getInstance(onsite.fetchClientId() != null ? onsite.fetchClientId() : null, onsite.fetchSecretKey() != null ? onsite.fetchSecretKey() : null, onsite.fetchAccessToken() != null ? onsite.fetchAccessToken() : null);
        // Queries the status of the reference stored from the last reply, with the activity as
        // both context and listener. A false return is handled as no connectivity, and that
        // dialog's close action goes to OnsiteDoneListener.
        if (!httpConnectionHandler.getRequestStatus(onsite, onsite.reference, onsite)) {
            requestInProcess = false;
            onsite.responseData.clear();
            onsite.responseData.put("reference", "");
            onsite.responseData.put("event", "");
            onsite.responseData.put("error", "No Internet Connection");
            onsite.showResponseDialog(
                    onsite.getString(R.string.no_internet_connection),
                    onsite.getString(R.string.no_internet_connection),
                    new OnsiteDoneListener(onsite)
            );
        }
    }

    /**
     * Reports the collected response to the listener and closes the screen,
     * with a short delay while the request is still pending.
     */
    public final void notifyStatusAndFinish(String error, boolean addError) {
        // With addError, the message replaces any "error" already in the map. onCreate uses this
        // for missing credentials, when the map is otherwise empty.
        if (addError) {
            responseData.put("error", error);
        }
        // The listener is called before finishing; without a model or listener the screen just
        // closes.
        if (requestModel != null && requestModel.getShuftiVerifyListener() != null) {
            requestModel.getShuftiVerifyListener().verificationStatus(responseData);
        }
        // The event "request.pending", in any letter case, delays finish by 2000 ms on the main
        // looper. Any other event, or none, finishes at once.
        if (responseData.get("event") != null) {
            String event = Objects.requireNonNull(responseData.get("event"));
            if (event.equalsIgnoreCase("request.pending")) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> ShuftiVerifyActivityOnsite.this.finish(), 2000L);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    // endregion

    // region ============================================================
    // region ======================= Web view ===========================
    // region ============================================================

    public class myWebClient extends WebViewClient {
        /**
         * Returning true for every URL means the WebView never navigates on its own. The sentinel
         * redirect, matched ignoring case, runs the status check and is not loaded. The
         * privacy-policy link opens in an external app. Anything else is loaded here with loadUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equalsIgnoreCase("https://www.dummyurl.com/")) {
                checkRequestStatus(ShuftiVerifyActivityOnsite.this);
            } else if (url.contains("idverify.example/privacy-policy")) {
                // ACTION_VIEW hands the link to whichever app handles it; startActivity throws if
                // none does.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are only logged with their description.
            Log.e(logTag, description);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the shared loader once any page finishes loading.
            rlLoadingProgress.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A second route to the status check, for navigations to the sentinel that reach page
            // start; the comparison ignores case, as above.
            if (url.equalsIgnoreCase("https://www.dummyurl.com/")) {
                checkRequestStatus(ShuftiVerifyActivityOnsite.this);
            }
        }
    }

    // endregion

    // region ============================================================
    // region ======================= Dialogs ============================
    // region ============================================================

    public final void showResponseDialog(final String status, final String message, final View.OnClickListener clickListener) {
        // Any response dialog replaces the loading state.
        rlLoadingProgress.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.response_dialog_layout, null);

        builder.setView(view);
        TextView responseMessage = view.findViewById(R.id.tv_message_response);
        final ImageView crossIcon = view.findViewById(R.id.crossIconImageView);
        final ImageView respImage = view.findViewById(R.id.responseImageView);

        // The status text chooses the content. "Success" and "Failure", in any case, show fixed
        // strings and ignore message; anything else shows message with the failure icon. The
        // callers in this class pass the localized error or no-connection title.
        if (status.equalsIgnoreCase("Success")) {
            respImage.setImageResource(R.drawable.success_icon);
            responseMessage.setText(R.string.successfully_verified);
        } else if (status.equalsIgnoreCase("Failure")) {
            respImage.setImageResource(R.drawable.failure_icon);
            responseMessage.setText(R.string.Verification_Unsuccessful);
        } else {
            respImage.setImageResource(R.drawable.failure_icon);
            responseMessage.setText(message);
        }
        // Creation and show are posted with runOnUiThread, which runs at once on the UI thread and
        // queues otherwise. responseDialog is assigned there, and the close handlers in this class
        // read it.
        runOnUiThread(() -> {
            responseDialog = builder.create();
            responseDialog.setCancelable(true);
            responseDialog.setCanceledOnTouchOutside(false);
            // Cancelling with back clicks the cross icon, so back runs the same close action;
            // touches outside do nothing.
            responseDialog.setOnCancelListener(dialog -> crossIcon.performClick());
            responseDialog.show();
        });

        // The close action sits on the cross icon inside the layout, not on a dialog button.
        crossIcon.setOnClickListener(clickListener);
    }

    @SuppressLint("ResourceAsColor")
    public final void cancelDialogBox() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialogbox_custom);
            // Non-cancelable, so only the two buttons close it.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Button cancel = dialog.findViewById(R.id.reject);
            Button accept = dialog.findViewById(R.id.accept);
            TextView title = dialog.findViewById(R.id.title);
            TextView subTitle = dialog.findViewById(R.id.sub_title);

            title.setText(getString(R.string.confirm_cancellation));
            subTitle.setText(getString(R.string.are_you_sure_to_cancel_verification_process));
            cancel.setText(getString(R.string.not_now));
            accept.setText(getString(R.string.confirm));
            // "Not now" only dismisses, and the session continues.
            cancel.setOnClickListener(new DismissDialogClickListener(dialog));

            accept.setOnClickListener(
                    view -> {
                        // Confirm tears down the WebView, reports a cancellation and finishes;
                        // without a model or listener it still finishes.
                        webView.destroy();
                        if (requestModel != null && requestModel.getShuftiVerifyListener() != null) {
                            responseData.clear();
                            responseData.put("reference", reference);
                            // A synthetic reply body such as
                            // {"reference":"r1","event":"verification.cancelled","country":"","proofs":{}}
                            // is placed under "response".
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("reference", reference);
                                jsonObject.put("event", "verification.cancelled");
                                jsonObject.put("country", "");
                                jsonObject.put("proofs", new JSONObject());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            responseData.put("response", jsonObject.toString());
                            responseData.put("event", "verification.cancelled");
                            responseData.put("error", "");
                            responseData.put("email", "");
                            responseData.put("decline_reason", "");
                            requestModel.getShuftiVerifyListener().verificationStatus(responseData);
                        }
                        // Reset so that a later start may submit again.
                        requestInProcess = false;
                        finish();
                    }
            );
            dialog.show();
        } catch (Exception e) {
            // Failures while building the dialog are only printed, and no dialog appears.
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void showErrorMessageDialog(final String message, final String buttonName) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialogbox_custom);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            Button cancel = dialog.findViewById(R.id.reject);
            Button accept = dialog.findViewById(R.id.accept);
            TextView title = dialog.findViewById(R.id.title);
            TextView subTitle = dialog.findViewById(R.id.sub_title);

            title.setText(getString(R.string.error));
            subTitle.setText(message);

            // One-button variant of the same layout: the reject button is hidden and the accept
            // button carries buttonName.
            cancel.setVisibility(View.GONE);
            accept.setText(buttonName);

            // The button reports the map as the caller filled it, without adding an error, and
            // closes through notifyStatusAndFinish.
            accept.setOnClickListener(
                    view -> notifyStatusAndFinish("", false)
            );

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // endregion

    // region ============================================================
    // region ======================= Permissions ========================
    // region ============================================================

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here.
        if (requestCode == 100) {
            Map<String, Integer> perms = new HashMap<>();
            // Each tracked permission starts at 0, the granted value, so permissions absent from
            // this request count as granted.
            perms.put(Manifest.permission.CAMERA, 0);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
            perms.put(Manifest.permission.RECORD_AUDIO, 0);
            // An empty result array, as from an interrupted request, changes nothing.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Any non-zero result triggers the denial report; for example, RECORD_AUDIO denied
                // (-1) with CAMERA granted.
                if (perms.get(Manifest.permission.CAMERA) != 0 ||
                        perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0 ||
                        perms.get(Manifest.permission.RECORD_AUDIO) != 0) {

                    String description = getString(R.string.grant_permissions);
                    String buttonName = getString(R.string.finish);

                    responseData.clear();

                    // required_permissions lists every permission in the request, granted ones
                    // included; with CAMERA and RECORD_AUDIO requested, both names appear in the
                    // JSON array text.
                    JSONArray jsonArray = new JSONArray();
                    for (String permission : permissions) {
                        jsonArray.put(permission);
                    }
                    responseData.put("event", "permission.denied");
                    responseData.put("required_permissions", jsonArray.toString());
                    showErrorMessageDialog(description, buttonName);
                }
            }
        }
    }

    // endregion

    // region ============================================================
    // region ======================= Media / file helpers ===============
    // region ============================================================

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only request code 1 with a pending chooser callback is handled; other results get the
        // default handling.
        if (requestCode != 1 || filePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        Uri[] results = null;
        // Priority: with no intent, the capture file is used; an intent with a data URI uses that
        // URI. Otherwise the capture file is used again or, failing that, the bitmap extra saved
        // through getImageUri. A canceled result leaves results null.
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                if (mediaFilePath != null) {
                    // The "file:" prefix turns the absolute capture path into a file URI.
                    results = new Uri[]{Uri.parse("file:" + mediaFilePath)};
                }
            } else {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // With neither a data URI nor a capture file, the last resort is the thumbnail bitmap
            // in the "data" extra, if the result has extras.
            if (results == null) {
                if (mediaFilePath != null) {
                    results = new Uri[]{Uri.parse("file:" + mediaFilePath)};
                } else if (intent != null && intent.getExtras() != null) {
                    // The "data" extra is read as a Bitmap, which getImageUri writes to a file so
                    // that a URI can be returned.
                    Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                    Uri uri = getImageUri(getApplicationContext(), bitmap);
                    results = new Uri[]{uri};
                }
            }
        }
        // Every handled result answers the callback once, with null meaning nothing was chosen,
        // and then clears it so that a later chooser can set a new one.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    public static File createVideoFile(ShuftiVerifyActivityOnsite onsite) throws IOException {
        // The name is the prefix, a yyyyMMdd_HHmmss timestamp in the default locale and "_".
        // createTempFile adds a unique part and the suffix, so two calls in the same second still
        // get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "MP4_" + timeStamp + "_";
        // App-specific external pictures directory. If it is unavailable and null, createTempFile
        // falls back to the system temp directory.
        File storageDir = onsite.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = File.createTempFile(imageFileName, ".mp4", storageDir);
        // The path is kept so that onActivityResult can answer with it when the capture returns no
        // URI.
        onsite.mediaFilePath = file.getAbsolutePath();
        return file;
    }

    public static File createImageFile(ShuftiVerifyActivityOnsite onsite) throws IOException {
        // Same naming and location as createVideoFile, with the JPEG_ prefix and .jpg suffix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = onsite.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = File.createTempFile(imageFileName, ".jpg", storageDir);
        onsite.mediaFilePath = file.getAbsolutePath();
        return file;
    }

    public Uri getImageUri(Context context, Bitmap inImage) {
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        // App-private directory named "profile"; getDir creates it when needed.
        File directory = contextWrapper.getDir("profile", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }
        // Fixed file name, so each call overwrites the previous thumbnail.
        File file = new File(directory, "thumbnail.png");

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect.
            inImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            // A write failure is only logged; the URI of the possibly missing or partial file is
            // still returned.
            Log.e("SAVE_IMAGE", e.getMessage(), e);
        }
        // The file's java.net URI text, a file: URI, is parsed into an Android Uri.
        return Uri.parse(String.valueOf(file.toURI()));
    }

    // endregion

    // region ============================================================
    // region ======================= Credential helpers =================
    // region ============================================================

    public String fetchClientId() {
        // Reads client_id from the model's auth object; returns null when there is no model, the
        // key is absent or the read fails.
        if (requestModel != null) {
            if (requestModel.getAuthbject().has("client_id")) {
                try {
                    return requestModel.getAuthbject().getString("client_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public String fetchSecretKey() {
        if (requestModel != null) {
            if (requestModel.getAuthbject().has("secret_key")) {
                try {
                    // Besides returning the secret key, each successful call copies it into the
                    // shared singleton.
                    SingeltonInterface.data.setSECRET_KEY(requestModel.getAuthbject().getString("secret_key"));
                    return requestModel.getAuthbject().getString("secret_key");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public String fetchAccessToken() {
        if (requestModel != null) {
            // Same lookup as fetchClientId, for access_token.
            if (requestModel.getAuthbject().has("access_token")) {
                try {
                    return requestModel.getAuthbject().getString("access_token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // endregion
}
