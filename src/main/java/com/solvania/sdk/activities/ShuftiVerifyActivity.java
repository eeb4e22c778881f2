/*
 * Runs a whole identity-verification session inside one Android screen. It reads the request model
 * passed through IntentHelper, checks its fields, then works through the requested steps
 * (document, second document, address, consent, face) by stacking fragments in one container and
 * merging each captured proof into a single request JSON, which HttpConnectionHandler sends.
 * checkForVerificationRequest is the central loop: fragment callbacks, the back-side socket answer
 * and the NFC result set flags and call it again, and each call opens the first step still
 * pending. Server replies come back through successResponse, errorResponse and
 * onReceiveRequestStatus. Views, buttons and the request are shared through static fields and the
 * SingeltonInterface.data holder, so onCreate must run before any static helper here.
 */
package com.solvania.sdk.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.example.shuftipro.R;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.cloud.HttpConnectionHandler;
import com.solvania.sdk.fragments.CameraRecordingFragment;
import com.solvania.sdk.fragments.ConsentFragment;
import com.solvania.sdk.fragments.CountrySelectionFragment;
import com.solvania.sdk.fragments.LiveDetectFragmentLatest;
import com.solvania.sdk.fragments.ProofSelectorFragment;
import com.solvania.sdk.fragments.ResultFragment;
import com.solvania.sdk.fragments.SupportedTypesFragment;
import com.solvania.sdk.fragments.UploadFragment;
import com.solvania.sdk.helpers.FragmentHelper;
import com.solvania.sdk.helpers.IntentHelper;
import com.solvania.sdk.listeners.ConsentListner;
import com.solvania.sdk.listeners.NetworkListener;
import com.solvania.sdk.listeners.NfcResponseLisner;
import com.solvania.sdk.listeners.ReferenceResponseListener;
import com.solvania.sdk.listeners.TutorialStateFragment;
import com.solvania.sdk.listeners.VideoListener;
import com.solvania.sdk.models.ShuftiVerificationRequestModel;
import com.solvania.sdk.utils.SocketConnection;
import com.solvania.sdk.utils.Utils;

import io.socket.emitter.Emitter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ScheduledTask;

/**
 * The activity is the callback target for its fragments, the HTTP handler, the consent screen and
 * the NFC flow, so every screen reports back by calling a method of this class. The lint
 * suppression is about the Parcelable contract: writeToParcel and describeContents are overridden
 * below, but no CREATOR field is declared.
 */
@SuppressLint("ParcelCreator")
public class ShuftiVerifyActivity extends AppCompatActivity implements TutorialStateFragment, ResultFragment.VerificationComplete, VideoListener, ReferenceResponseListener, ConsentListner, NetworkListener, NfcResponseLisner {
    /**
     * Set in onCreate together with instance. onDestroy clears only instance, so this field keeps
     * pointing at the last created activity; the static loader helpers pass it to Utils and read
     * colours through it.
     */
    public static ShuftiVerifyActivity activityInstance;
    /**
     * Returned by getInstance. It is null before onCreate and again after onDestroy, and
     * changeTextViews reads its strings through it, so that helper must only run while the
     * activity is alive.
     */
    public static ShuftiVerifyActivity instance;
    /**
     * The request model taken from IntentHelper under "key_data": getJsonObject is the request
     * body, getAuthbject holds the credentials, getConfigObject holds options such as "async", and
     * getShuftiVerifyListener receives every result map. It is static, so when "key_data" is
     * missing a value from an earlier session stays in place.
     */
    public static ShuftiVerificationRequestModel verificationRequest;
    /**
     * Static guard around sending. onCreate starts the step flow only while it is false, and the
     * send block in checkForVerificationRequest runs only while it is false. Result handlers and
     * the cancel dialog set it back to false so a later session can start.
     */
    public static boolean requestInProcess;
    /**
     * The four views below are found in onCreate and stored statically so that the static helpers
     * changeTextViews and setUploadingProgress can update them without an activity reference.
     */
    public static TextView progressTextView;
    public static TextView titleTextView;
    public static TextView statusTextView;
    public static LinearLayout progressSection;
    /**
     * Shown while the request is being sent and while the hosted verification page loads;
     * myWebClient.onPageFinished hides it again.
     */
    public RelativeLayout progressUpdateLayout;
    /**
     * Shows an HTML loader animation that Utils builds as a string; it is loaded with an empty
     * base URL rather than from a file.
     */
    public static WebView loaderWebView;
    /**
     * Built in onCreate as the package name plus a fixed suffix. FileProvider.getUriForFile in
     * FileWebChromeClient only succeeds if a provider with exactly this authority is declared for
     * the app.
     */
    public static String fileProviderAuthority;
    public static RelativeLayout fragmentContainer;
    public final String logTag = "ShuftiVerifyActivity";
    /**
     * Null on devices without NFC. Each NFC branch in checkForVerificationRequest tests it and,
     * when it is null, clears the pending NFC flag and moves on instead of opening the NFC dialog.
     */
    public NfcAdapter nfcAdapter;
    /**
     * The body that is finally sent. onCreate takes it from the request model; captured proofs,
     * the chosen country, e_kyc data, ekyc_source and initiated_source are all put into it, and
     * onDestroy empties it key by key.
     */
    public JSONObject requestJson;
    /**
     * Supported types parsed from each step in onCreate. onVideoRecorded narrows a step's
     * supported_types in requestJson to the one type the user picked, and onBackPressed writes
     * these saved arrays back when the user leaves the type picker, so the full list is offered
     * again.
     */
    public JSONArray docSupportedTypes = null;
    public JSONArray addressSupportedTypes = null;
    public JSONArray consentSupportedTypes = null;
    public JSONArray docTwoSupportedTypes = null;
    /**
     * The last video capture fragment, kept so that confirming cancellation can call
     * resetMediaCamera on it before the activity finishes.
     */
    public CameraRecordingFragment cameraFragment;
    /**
     * "1" or "0" as answered over the socket after a front side is captured. The backside checks
     * read it alongside the step's own backside_proof_required flag, and a "1" here forces a
     * back-side capture even when the request does not ask for one.
     */
    public String backsideRequired = "0";
    /**
     * "idle" after each emit in onVideoRecorded and "received" after the first answer, so repeated
     * deliveries of the same socket event are ignored.
     */
    public String backsideState = "idle";
    /**
     * "idle" while an NFC answer is awaited and "received" once either the socket message or the
     * ten-second time-out has been handled; whichever of the two comes second sees "received" and
     * does nothing.
     */
    public String nfcState = "idle";
    /**
     * Created with the no-argument constructor while the activity is being built, so it posts to
     * the main thread. It carries the NFC time-out, and processNfcResult clears everything on it
     * once an answer has been accepted.
     */
    public final Handler handler = new Handler();
    /**
     * The parsed NFC socket message, set in NfcSocketListener.onMessage just before
     * processNfcResult reads it.
     */
    public JSONObject nfcResponseJson = null;
    public WebSocket nfcSocket = null;
    /**
     * Which step is active: checkForVerificationRequest sets 1 for document, 4 for document_two, 2
     * for address, 3 for consent and 0 for face. captureVideo, onVideoRecorded, nfcResponse and
     * logCaptureEvent all switch on this value.
     */
    public int tutorialType = 0;
    /**
     * Lets checkForVerificationRequest decide the NFC pending flags only on its first pass, once a
     * country is known or known to be missing.
     */
    public boolean firstCheck = true;
    /**
     * Each pending flag is true until that step's first screen has been opened;
     * checkForVerificationRequest clears it right after opening, so the next pass moves to the
     * step's back side, NFC or the next step.
     */
    public boolean documentPending = true;
    public boolean documentTwoPending = true;
    public boolean addressPending = true;
    public boolean consentPending = true;
    public boolean facePending = true;
    /**
     * Whether the proof selector has already been shown for that step when both online and offline
     * capture are allowed. The first captureVideo call opens the selector and sets the flag; the
     * selector's callback comes back with a mode, and the second call opens the matching capture
     * screen. Leaving the selector with back clears all five.
     */
    public boolean documentProofSelected = false;
    public boolean documentTwoProofSelected = false;
    public boolean addressProofSelected = false;
    public boolean consentProofSelected = false;
    public boolean faceProofSelected = false;
    /**
     * Whether the supported-type picker has been shown for that step. captureVideo shows it only
     * once per step; resetFragmentState and leaving the picker with back clear these so it can be
     * offered again.
     */
    public boolean docSupTypesShown = false;
    public boolean addressSupTypesShown = false;
    public boolean consentSupTypesShown = false;
    public boolean docTwoSupTypesShown = false;
    /**
     * Makes the consent screen appear at most once, before any step; continueResponse also sets
     * it.
     */
    public boolean consentShown = false;
    /**
     * Whether the back side of each proof has been decided. A step's flag is set true just before
     * its back-side capture screen opens, so onVideoRecorded treats a proof arriving while the
     * flag is true as additional_proof rather than proof. Opening a later step sets the earlier
     * flags true so their back-side blocks stay quiet.
     */
    public boolean documentBacksideChecked = false;
    public boolean documentTwoBacksideChecked = false;
    public boolean addressBacksideChecked = false;
    /**
     * These three decide whether back press pops a screen or asks for confirmation: a finished
     * capture, a started request or a started upload all lead to the cancel dialog instead.
     */
    public boolean videoRecorded = false;
    public boolean requestStarted = false;
    public boolean uploadStarted = false;
    /**
     * Read when permissions are granted: if set, the flow resumes through
     * checkForVerificationRequest instead of reopening a capture screen.
     */
    public boolean permissionRejected = false;
    /**
     * Set when the network is lost, so onAvailable reconnects the socket only after a real loss
     * and not on the first callback after registration.
     */
    public boolean wasOffline = false;
    /**
     * Built up by the result and error handlers and passed whole to the caller's listener;
     * finishWithError adds to it rather than clearing it.
     */
    public HashMap<String, String> resultMap;
    /**
     * Read from "allow_online"/"allow_offline" by applyAllowFlags. Online means capturing or
     * recording in the app, offline means uploading a file; both true means the user chooses on
     * the proof selector.
     */
    public boolean allowOnline = true;
    public boolean allowOffline = true;
    /**
     * From the config object's "async" key. In async mode the activity reports request.pending and
     * closes right after sending, unless the body has phone or background_checks.
     */
    public boolean asyncMode = false;
    public boolean countrySelectionNeeded = false;
    /**
     * Only its runtime class is used: processNfcResult starts whatever activity class this object
     * belongs to, so it must hold an instance of the class to launch after a successful NFC read.
     */
    public Object resultActivityClass;
    /**
     * True when an NFC chip read is still to be offered for that step; checkForVerificationRequest
     * clears each one as it either opens the NFC dialog or skips the read.
     */
    public boolean documentNfcPending = false;
    public boolean documentTwoNfcPending = false;
    public boolean addressNfcPending = false;
    public boolean videoRequested = false;
    /**
     * False while a back-side step is being handled. Back press stops the live-detection timer and
     * socket only while this is true.
     */
    public boolean liveDetectActive = true;
    /**
     * Nationality for the chosen country, passed to the upload screen.
     */
    public String nationality = "";
    /**
     * Passed to the result fragment; values other than "0" or "1" are treated as "1" by
     * showResultScreen.
     */
    public String showPrivacyPolicy = "1";
    public String showConsent = "0";
    /**
     * The type picked for the current step. It stays null until a picker or the single supported
     * type sets it, and the back-side checks compare it to "passport".
     */
    public String documentType = null;
    /**
     * One of "image_only", "video_only" or "any" after onCreate. Screens test it with
     * contains("video"), so only "video_only" leads to recording; "any" leads to photo capture.
     */
    public String verificationMode = "";
    /**
     * "capture", "upload" or "record". showTutorialFragment picks a default once, and captureVideo
     * and onVideoRecorded overwrite it with what the user chose.
     */
    public String captureMode;

    /**
     * Static handles to the buttons and texts of the dialog most recently built by
     * customDialogInitialize; each new dialog rebinds them, so listeners must be set right after
     * that call.
     */
    public static Button positiveButton;
    public static Button rejectButton;
    public static TextView dialogSubTitle;
    public static TextView dialogTitle;
    /**
     * The two buttons of the capture screen that last reported a proof; connectNfcSocket shows a
     * progress spinner on progressButton while the NFC socket is opened.
     */
    public static Button progressButton;
    public static Button secondaryButton;
    /**
     * Base64 proof from the last onVideoRecorded call; sendNfcFrame sends it and hashes it into
     * the token.
     */
    public String frame;
    /**
     * Credentials copied from the auth object in onCreate. Either a non-empty access token, or
     * both a client id and a secret key, must be present or the activity finishes at once.
     */
    public String clientId = null;
    public String secretKey = null;
    public String accessToken = null;
    public String countryCode = null;
    /**
     * Reference returned by the server in successResponse; checkRequestStatus asks for the status
     * of this reference.
     */
    public String reference = "";
    /**
     * Final and empty, so result maps built on a failed send always carry an empty reference.
     */
    public final String referenceBackup = "";
    /**
     * Read when permissions are granted in record mode: 0 reopens the video screen with the front
     * camera, any other value with the back camera.
     */
    public int permissionState1;
    /**
     * Scratch values for counting the consent step's supported types; both are reset right after
     * use.
     */
    public String consentSupportedType;
    public int supportedTypeCount = 0;
    /**
     * "1" tells the upload screen to offer test IDs; any other value turns them off.
     */
    public String showTestIds = "0";
    /**
     * The WebView that shows the hosted verification page returned with request.pending.
     */
    public WebView webViewLayout;
    /**
     * Path of the latest temporary image file; onActivityResult falls back to it when the camera
     * app returns no data URI.
     */
    public String photoPath;
    /**
     * The file-input callback of the hosted page. It must always be answered, with null on cancel,
     * and is cleared afterwards so the page can ask again.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Set by nfcResponse when an NFC read produced no data; onCreate then reports the initiated
     * source as an NFC-failure source.
     */
    public boolean nfcFailed = false;

    public ShuftiVerifyActivity() {
    }

    /**
     * Handles one NFC socket answer on the main thread. The socket is closed with the normal close
     * code and a reason that onClosed logs as expected. The read counts as successful only when
     * "result" is "true" and mrz_info has all three validity keys; then the data goes to the
     * result activity. Any other answer, a missing key or any exception goes to nfcResponse, which
     * continues the steps without NFC data.
     */
    public static void processNfcResult(ShuftiVerifyActivity activity) {
        activity.nfcSocket.close(1000, "sp_sdk_received");
        try {
            activity.runOnUiThread(new ScheduledTask(3));
            if (activity.nfcResponseJson.getString("result").equalsIgnoreCase("true") &&
                    activity.nfcResponseJson.getJSONObject("response").getJSONObject("mrz_info").has("valid_document_number")
                    && activity.nfcResponseJson.getJSONObject("response").getJSONObject("mrz_info").has("valid_dob")
                    && activity.nfcResponseJson.getJSONObject("response").getJSONObject("mrz_info").has("valid_expiry_date")) {
                Utils.sendLog("SPMOB17", activity.nfcResponseJson.toString());

                // Removes the pending ten-second time-out and anything else queued on the handler,
                // so nothing from the NFC wait fires after the result activity has been started.
                activity.handler.removeCallbacksAndMessages(null);
                // The activity to start is the class of resultActivityClass, not a fixed class.
                Intent intent = new Intent(activity, activity.resultActivityClass.getClass());
                String docNumber = activity.nfcResponseJson.getJSONObject("response").getJSONObject("mrz_info").getString("document_number");
                // Dates lose their dashes and then their first two characters; for example a dob
                // of "1990-05-17" becomes "19900517" and is sent as "900517", a six-digit
                // year-month-day value.
                String dob = activity.nfcResponseJson.getJSONObject("response").getJSONObject("mrz_info").getString("dob").replace("-","");
                String expiry_date = activity.nfcResponseJson.getJSONObject("response").getJSONObject("mrz_info").getString("expiry_date").replace("-","");
                intent.putExtra("docNumber", docNumber);
                intent.putExtra("expiry", expiry_date.substring(2));
                intent.putExtra("dob", dob.substring(2));
                intent.putExtra("darkmode", SingeltonInterface.data.getdarkMode());
                Utils.sendLog("SPMOB38", null);
                activity.startActivity(intent);
            } else {
                Utils.sendLog("SPMOB17", activity.nfcResponseJson.toString());
                activity.nfcResponse();
            }
        } catch (Exception e) {
            activity.nfcResponse();
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file or directory tree depth first. Children are removed before their parent, and
     * the first child that cannot be deleted stops the walk with false, leaving the rest in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();

            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        // Reached for plain files and for directories whose children are all gone; File.delete
        // fails on a directory that still has entries.
        return dir.delete();
    }

    /**
     * Creates an empty file in the app's external Pictures directory for the camera app to write
     * into. The name is the prefix, a second-resolution timestamp and an underscore;
     * File.createTempFile adds random digits and the suffix, so two calls in the same second still
     * get different files. The path is kept in photoPath for onActivityResult. Returns null if
     * creation fails.
     */
    public static File createTempImageFile(ShuftiVerifyActivity activity, String prefix, String suffix) {
        File imageFile = null;
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = prefix + timeStamp + "_";
            File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            imageFile = File.createTempFile(imageFileName, suffix, storageDir);
            activity.photoPath = imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * Registered in onResume. Losing the network marks the shared state offline; getting it back
     * after a loss builds a new SocketConnection, which the back-side question in onVideoRecorded
     * relies on.
     */
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            SingeltonInterface.data.setIsInternetConnected(true);
            if (wasOffline) {
                wasOffline = false;
                new SocketConnection();
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            wasOffline = true;
            SingeltonInterface.data.setIsInternetConnected(false);
            runOnUiThread(() -> {

            });
        }
    };

    /**
     * Switches the loader to the "verifying" state. The status line depends on the request: face
     * alone gives the face message, document alone gives the document message, any other mix (for
     * example face plus document) gives the general identity message; passing true hides the
     * status line instead. Needs onCreate's views and a live instance.
     */
    public static void changeTextViews(boolean state) {
        SingeltonInterface.data.setCurrentScreen("VerifyingRequest");

        titleTextView.setText(instance.getString(R.string.please_wait));
        if (state) {
            statusTextView.setVisibility(View.GONE);
        } else {
            if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("face") && !ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document") && !ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document_two") && !ShuftiVerifyActivity.verificationRequest.getJsonObject().has("address") && !ShuftiVerifyActivity.verificationRequest.getJsonObject().has("consent")) {
                statusTextView.setText(instance.getString(R.string.face_verifying));
            } else if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document") && !ShuftiVerifyActivity.verificationRequest.getJsonObject().has("face") && !ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document_two") && !ShuftiVerifyActivity.verificationRequest.getJsonObject().has("address") && !ShuftiVerifyActivity.verificationRequest.getJsonObject().has("consent")) {
                statusTextView.setText(instance.getString(R.string.doc_verifying));
            } else {
                statusTextView.setText(instance.getString(R.string.identity_verify));
            }
        }
        // The loader HTML is reloaded from a fresh string each time, after clearing the cache, so
        // the new loader replaces the old one.
        loaderWebView.clearCache(true);
        loaderWebView.loadDataWithBaseURL("", Utils.setVerificationLoader(ShuftiVerifyActivity.activityInstance), "text/html", "UTF-8", "");
        // The WebView has its own background, so dark mode sets it explicitly to match the theme.
        if (SingeltonInterface.data.getdarkMode().equals("1")) {
            int backgroundColor = ShuftiVerifyActivity.activityInstance.getResources().getColor(R.color.dark_background);
            loaderWebView.setBackgroundColor(backgroundColor);
        }
        progressSection.setVisibility(View.GONE);

    }

    /**
     * Shows upload progress as a percentage, for example 42 becomes "42%". The first call, while
     * the fragment container is still visible, hides the container and swaps in the uploading
     * loader and texts; later calls only change the percentage.
     */
    public static void setUploadingProgress(int uploadingProgress) {
        final String progressText = uploadingProgress + "%";
        progressSection.setVisibility(View.VISIBLE);
        if (fragmentContainer.getVisibility() == View.VISIBLE) {

            fragmentContainer.setVisibility(View.GONE);

            loaderWebView.clearCache(true);
            loaderWebView.loadDataWithBaseURL("", Utils.setUploadingLoader(ShuftiVerifyActivity.activityInstance), "text/html", "UTF-8", "");
            if (SingeltonInterface.data.getdarkMode().equals("1")) {
                int backgroundColor = ShuftiVerifyActivity.activityInstance.getResources().getColor(R.color.dark_background);
                loaderWebView.setBackgroundColor(backgroundColor);
            }

            progressTextView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
            statusTextView.setVisibility(View.VISIBLE);
        }
        progressTextView.setText(progressText);
    }

    /**
     * Empties the app cache directory, including the directory itself; any failure is printed and
     * ignored.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a type token to a data-URI prefix, case-insensitively. "pdf" gives the PDF prefix;
     * "capture", "jpeg", "jpg" and "png" all give the image/jpg prefix, so a PNG is labelled jpg;
     * "record", "mp4", "quicktime" and "mov" give the video/mp4 prefix. Any other token returns
     * null.
     */
    public static String getDataUriPrefix(String mime) {
        if (mime.equalsIgnoreCase("pdf")) {
            return "data:application/pdf;base64,";
        } else if (mime.equalsIgnoreCase("capture") || mime.equalsIgnoreCase("jpeg") || mime.equalsIgnoreCase("jpg") || mime.equalsIgnoreCase("png")) {
            return "data:image/jpg;base64,";
        } else if (mime.equalsIgnoreCase("record") || mime.equalsIgnoreCase("mp4") || mime.equalsIgnoreCase("quicktime") || mime.equalsIgnoreCase("mov")) {
            return "data:video/mp4;base64,";
        } else {
            return null;
        }
    }

    /**
     * Sets both the JVM default locale and the resource configuration of the given activity, so
     * strings loaded afterwards use the new language; strings already shown are not refreshed.
     */
    public static void setLocale(Activity activity, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Fills the shared custom dialog layout and rebinds the static dialog fields to this dialog's
     * views. The dialog cannot be dismissed by back or an outside tap, its window background is
     * transparent so the layout's own shape shows, and it spans the full width. The two visibility
     * arguments take View constants, so a single-button dialog passes View.GONE for the reject
     * button.
     */
    public static void customDialogInitialize(Dialog dialog, String title, String subtitle, String rejectBtnTitle, String positiveBtnTitle, int rejectLayoutVisibility, int positiveLayoutVisibility) {
        dialog.setContentView(R.layout.dialogbox_custom);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rejectButton = dialog.findViewById(R.id.reject);
        positiveButton = dialog.findViewById(R.id.accept);

        dialogTitle = dialog.findViewById(R.id.title);
        dialogSubTitle = dialog.findViewById(R.id.sub_title);

        dialogTitle.setText(title);
        dialogSubTitle.setText(subtitle);
        rejectButton.setText(rejectBtnTitle);
        positiveButton.setText(positiveBtnTitle);
        rejectButton.setVisibility(rejectLayoutVisibility);
        positiveButton.setVisibility(positiveLayoutVisibility);
    }

    public static ShuftiVerifyActivity getInstance() {
        return instance;
    }

    /**
     * Offline warning whose left button retries and right button exits. Retry only dismisses the
     * dialog; if the device is still offline it opens a new copy of this dialog, and when online
     * it lets the current screen carry on. Exit reports a no-connection error through
     * finishWithError.
     */
    @SuppressLint("ResourceAsColor")
    public void NoInternetDialog() {
        try {

            final Dialog dialog = new Dialog(ShuftiVerifyActivity.this);
            ShuftiVerifyActivity.customDialogInitialize(dialog, getString(R.string.no_internet_connection), getString(R.string.make_sure_internet_connection), getString(R.string.retry), getString(R.string.exit), View.VISIBLE, View.VISIBLE);

            rejectButton.setOnClickListener(v -> {
                dialog.dismiss();
                if (!HttpConnectionHandler.networkAvailable(ShuftiVerifyActivity.this) || !Utils.isNetworkOnline(ShuftiVerifyActivity.this)) {
                    NoInternetDialog();
                }
            });
            positiveButton.setOnClickListener(v -> {
                finishWithError(getString(R.string.no_internet_connection));
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for the status of the stored reference once the hosted page has reached the
     * redirect URL. The activity is passed as the callback target, so the reply is handled in
     * onReceiveRequestStatus. A false return is treated as no connection: the map gets an error
     * and an empty reference, and the result screen says so.
     */
    public static void checkRequestStatus(ShuftiVerifyActivity activity) {
        String clientId = null;
        if (activity.fetchClientId() != null) {
            clientId = activity.fetchClientId();
        }
        String secretKey = null;
        if (activity.fetchSecretKey() != null) {
            secretKey = activity.fetchSecretKey();
        }
        String accessToken = null;
        if (activity.fetchAccessToken() != null) {
            accessToken = activity.fetchAccessToken();
        }
        // Credentials that are missing stay null; which ones the handler needs is decided inside
        // HttpConnectionHandler.
        HttpConnectionHandler httpConnectionHandler = HttpConnectionHandler.getInstance(clientId, secretKey, accessToken);
        if (!httpConnectionHandler.getRequestStatus(activity, activity.reference, activity)) {
            requestInProcess = false;
            activity.resultMap.clear();
            activity.resultMap.put("reference", "");
            activity.resultMap.put("event", "");
            activity.resultMap.put("error", "No Internet Connection");
            activity.showResultScreen(activity.getString(R.string.no_internet_connection), activity.getString(R.string.no_internet_connection));
        }
    }

    /**
     * Socket listener for the "is-backside-required" answer. It runs on the socket's thread, so it
     * returns to the main thread before re-entering the step flow. Because on() is called again
     * for each front capture, the same listener can be attached more than once; the idle check
     * lets only the first delivery after each emit count.
     */
    protected Emitter.Listener backsideListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            if (backsideState.equalsIgnoreCase("idle")) {
                backsideState = "received";

                try {
                    // Only an answer that carries the flag moves the flow on; a boolean true
                    // becomes "1", false becomes "0".
                    if (data.has("isBacksideProofRequired")) {
                        if (data.getBoolean("isBacksideProofRequired"))
                            backsideRequired = "1";
                        else
                            backsideRequired = "0";
                        runOnUiThread(new RecheckRunnable());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class RecheckRunnable implements Runnable {
            @Override
            public void run() {
                checkForVerificationRequest();
            }
        }
    };

    /**
     * Reads client_id from the auth object. Returns null when there is no request, no such key or
     * the value cannot be read as a string.
     */
    public String fetchClientId() {
        String clientId = null;
        boolean hasClientId = verificationRequest != null && verificationRequest.getAuthbject().has("client_id");
        if (hasClientId) {
            try {
                clientId = verificationRequest.getAuthbject().getString("client_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return clientId;
    }

    /**
     * Same lookup for secret_key, with a side effect: every successful read also stores the key in
     * the shared SingeltonInterface.data holder.
     */
    public String fetchSecretKey() {
        String secretKey = null;
        boolean hasSecretKey = verificationRequest != null && verificationRequest.getAuthbject().has("secret_key");
        if (hasSecretKey) {
            try {
                SingeltonInterface.data.setSECRET_KEY(verificationRequest.getAuthbject().getString("secret_key"));
                secretKey = verificationRequest.getAuthbject().getString("secret_key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return secretKey;
    }

    /**
     * Same lookup for access_token; a non-empty token lets the session run without client id and
     * secret.
     */
    public String fetchAccessToken() {
        String accessToken = null;
        boolean hasAccessToken = verificationRequest != null && verificationRequest.getAuthbject().has("access_token");
        if (hasAccessToken) {
            try {
                accessToken = verificationRequest.getAuthbject().getString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accessToken;
    }

    /**
     * Sets up the screen and validates the request before the first step is opened. Order matters:
     * the theme is applied before super.onCreate and setContentView so views inflate with it; the
     * static view fields are filled before anything that uses the loader; credentials and country
     * are read before validation; and initiated_source is put into the body before any step can
     * hash it in addEkycSource.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SingeltonInterface.data.getdarkMode().equals("1")) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.lightTheme);
        }
        super.onCreate(savedInstanceState);
        // Full screen and locked portrait, so capture screens never rotate and rebuild
        // mid-capture.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_shufti_verify);
        ShuftiVerifyActivity.instance = ShuftiVerifyActivity.this;
        // Replaces the process-wide default handler for uncaught exceptions, not only for this
        // activity's thread.
        Thread.setDefaultUncaughtExceptionHandler(new ActivityCrashReporter(this));
        ShuftiVerifyActivity.activityInstance = ShuftiVerifyActivity.this;
        SingeltonInterface.data.setNfcResponseLisner(this);
        fileProviderAuthority = getPackageName() + ".library.file.provider";

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A fresh, empty tag list for this session. Each show method pushes its fragment's tag
        // here and onBackPressed reads the last two entries to decide what back means.
        SingeltonInterface.data.setFragmentsSequence(new ArrayList<>());

        fragmentContainer = findViewById(R.id.rl_fragment_container);
        progressTextView = findViewById(R.id.progressTextView);
        titleTextView = findViewById(R.id.tv_title_verify_first);
        statusTextView = findViewById(R.id.tv_title_verify_second);
        loaderWebView = findViewById(R.id.extraction_preloader_gf);

        loaderWebView.clearCache(true);
        loaderWebView.loadDataWithBaseURL("", Utils.setUploadingLoader(ShuftiVerifyActivity.activityInstance), "text/html", "UTF-8", "");
        if (SingeltonInterface.data.getdarkMode().equals("1")) {
            int backgroundColor = ShuftiVerifyActivity.activityInstance.getResources().getColor(R.color.dark_background);
            loaderWebView.setBackgroundColor(backgroundColor);
        }
        progressSection = findViewById(R.id.per_progress_section);
        webViewLayout = findViewById(R.id.webViewLayout);
        progressUpdateLayout = findViewById(R.id.rl_progress_update);
        resultMap = new HashMap<>();
        requestJson = new JSONObject();
        // Without "key_data" the body stays an empty object and verificationRequest keeps whatever
        // value it had.
        boolean isResponse = IntentHelper.getInstance().containsKey("key_data");
        if (isResponse) {
            ShuftiVerifyActivity.verificationRequest = (ShuftiVerificationRequestModel) IntentHelper.getInstance().getObject("key_data");
            requestJson = ShuftiVerifyActivity.verificationRequest.getJsonObject();
        }
        progressUpdateLayout.setVisibility(View.GONE);
        // Being offline at start only shows the dialog; setup continues underneath it.
        if ((!HttpConnectionHandler.networkAvailable(ShuftiVerifyActivity.this)) || (!Utils.isNetworkOnline(ShuftiVerifyActivity.this))) {
            NoInternetDialog();
        }
        if (fetchClientId() != null) {
            clientId = fetchClientId();
        }
        if (fetchSecretKey() != null) {
            secretKey = fetchSecretKey();
        }
        if (fetchAccessToken() != null) {
            accessToken = fetchAccessToken();
        }
        // Country from any earlier session is cleared first, so only this request's "country" or a
        // later user choice can set it.
        SingeltonInterface.data.setCountryCode(null);
        SingeltonInterface.data.setCountry(null);
        try {
            // A country preset counts only if it has exactly two characters: "DE" sets
            // nationality, code and name and skips the country screen, while "DEU", an empty value
            // or a missing key all mean the user must pick a country.
            if (requestJson.has("country")) {
                try {
                    countryCode = requestJson.getString("country");
                    if (!TextUtils.isEmpty(countryCode) && countryCode.length() == 2) {
                        countrySelectionNeeded = false;
                        nationality = Utils.getNationality(ShuftiVerifyActivity.this, countryCode);
                        SingeltonInterface.data.setCountryCode(countryCode);
                        SingeltonInterface.data.setCountry(Utils.getName(ShuftiVerifyActivity.this, countryCode));
                    } else {
                        countrySelectionNeeded = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                countrySelectionNeeded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestJson.has("show_test_ids")) {
            try {
                showTestIds = requestJson.getString("show_test_ids");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestJson.has("show_privacy_policy")) {
            try {
                showPrivacyPolicy = requestJson.getString("show_privacy_policy");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestJson.has("show_consent")) {
            try {
                showConsent = requestJson.getString("show_consent");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Each step is read with getString and parsed again, so it works whether the value is
        // stored as a nested object or as JSON text. The field and the shared holder each get
        // their own array parsed from the same text.
        if (requestJson.has("document")) {
            try {
                JSONObject document = new JSONObject(requestJson.getString("document"));
                if (document.has("supported_types")) {
                    docSupportedTypes = new JSONArray(document.getString("supported_types"));
                    SingeltonInterface.data.setDocSupTypes(new JSONArray(document.getString("supported_types")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestJson.has("address")) {
            try {
                JSONObject address = new JSONObject(requestJson.getString("address"));
                if (address.has("supported_types")) {
                    addressSupportedTypes = new JSONArray(address.getString("supported_types"));
                    SingeltonInterface.data.setAddressSupTypes(new JSONArray(address.getString("supported_types")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Consent text must be 6 to 100 characters long, both ends included: 5 or 101 characters,
        // or no text at all, open a dialog whose only choice ends the session.
        if (requestJson.has("consent")) {
            try {

                JSONObject consent = new JSONObject(requestJson.getString("consent"));

                if (consent.has("text")) {

                    SingeltonInterface.data.setconsentText(consent.getString("text"));
                    int textLimit = consent.getString("text").length();
                    if (textLimit < 6 || textLimit > 100) {
                        showConsentTextLimitExceed();
                    }
                } else {
                    showConsentTextLimitExceed();
                }
                if (consent.has("supported_types")) {
                    consentSupportedTypes = new JSONArray(consent.getString("supported_types"));
                    SingeltonInterface.data.setConsentSupTypes(new JSONArray(consent.getString("supported_types")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestJson.has("document_two")) {
            try {
                JSONObject document_two = new JSONObject(requestJson.getString("document_two"));
                if (document_two.has("supported_types")) {
                    docTwoSupportedTypes = new JSONArray(document_two.getString("supported_types"));
                    SingeltonInterface.data.setDocTwoSupTypes(new JSONArray(document_two.getString("supported_types")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Checks that stop the session: a missing or empty reference ends it, and so does lacking
        // both a usable access token and a complete client id and secret pair. The return keeps
        // the step flow from starting.
        if (ShuftiVerifyActivity.verificationRequest != null) {
            try {
                if (requestJson.has("reference") && !requestJson.getString("reference").isEmpty()) {
                    SingeltonInterface.data.setReference(requestJson.getString("reference"));
                } else {
                    finishWithError(getString(R.string.empty_reference));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (accessToken == null || accessToken.isEmpty()) {
                if (clientId == null || clientId.isEmpty()) {
                    finishWithError(getString(R.string.empty_client_id));
                    return;
                } else if (secretKey == null || secretKey.isEmpty()) {
                    finishWithError(getString(R.string.empty_secret_key));
                    return;
                }
            }

            // An empty or unknown mode ends the session with the invalid-mode error; a missing
            // mode is written into the body as "image_only". Values are compared without regard to
            // case.
            if (requestJson.has("verification_mode")) {
                try {
                    verificationMode = requestJson.getString("verification_mode");
                    if (!verificationMode.isEmpty()) {
                        if (!verificationMode.equalsIgnoreCase("image_only") && !verificationMode.equalsIgnoreCase("video_only") && !verificationMode.equalsIgnoreCase("any")) {
                            finishWithError(getString(R.string.invalid_mood));
                        }
                    } else {
                        finishWithError(getString(R.string.invalid_mood));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    requestJson.put("verification_mode", "image_only");
                    verificationMode = "image_only";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (ShuftiVerifyActivity.verificationRequest.getConfigObject().has("async")) {
                try {
                    asyncMode = ShuftiVerifyActivity.verificationRequest.getConfigObject().getBoolean("async");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A caller-supplied redirect_url is replaced with a fixed URL that myWebClient watches
            // for; reaching it is how the activity learns the hosted page has finished.
            if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("redirect_url")) {
                ShuftiVerifyActivity.verificationRequest.getJsonObject().remove("redirect_url");
                try {
                    ShuftiVerifyActivity.verificationRequest.getJsonObject().put("redirect_url", "https://www.dummyurl.com/");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // initiated_source tells the server how the session was started; addEkycSource later
        // hashes it, so it has to be in the body first.
        try {
            if (verificationRequest != null) {
                if (nfcFailed) {
                    requestJson.put("initiated_source", "android_nfc_failure");
                } else {
                    requestJson.put("initiated_source", Utils.initiatedSdkType());
                }
                requestJson.put("initiated_source_version", Utils.initiatedSdkVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A session already sending a request does not start the steps again.
        if (!requestInProcess) {
            Utils.sendLog("SPMOB1", null);
            checkForVerificationRequest();
        }


    }

    /**
     * Only asks the runtime to run finalizers and collect garbage; the runtime may ignore these
     * calls. showResultScreen calls it before building the result screen.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers networkCallback through NetworkCallbackRegistrar each time the screen comes to
        // the front.
        runOnUiThread(new NetworkCallbackRegistrar(ShuftiVerifyActivity.this));
    }

    /**
     * When the user comes back from another activity, such as the NFC result screen, any NFC
     * loader and its background still on screen are hidden.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (SingeltonInterface.data.getNfcLoader() != null && SingeltonInterface.data.getLoaderBgView() != null) {
            SingeltonInterface.data.getNfcLoader().setVisibility(View.GONE);
            SingeltonInterface.data.getLoaderBgView().setVisibility(View.GONE);
        }
    }

    /**
     * Answer to the request made by checkOrRequestPermissions with code 100. The map starts with
     * all three permissions granted, so one that was never asked for counts as granted: on API
     * levels above 31 storage is not requested and still passes. The asked-for results then
     * overwrite their entries.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            HashMap<String, Integer> permissionsMap = new HashMap<>();
            permissionsMap.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            permissionsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            permissionsMap.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
            boolean permissionsStatus;
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    permissionsMap.put(permissions[i], grantResults[i]);
                }
                permissionsStatus = permissionsMap.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && permissionsMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && permissionsMap.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

                // On success the screen that was interrupted is reopened for the saved capture
                // mode. The capture and upload flags are reset first, because no proof exists yet
                // for the new screen.
                if (permissionsStatus) {
                    int state = permissionState1;
                    boolean rejected = permissionRejected;
                    String capture = captureMode;
                    uploadStarted = false;
                    videoRecorded = false;
                    try {
                        // By now every permission is granted, so this check returns true without
                        // asking again.
                        if (checkOrRequestPermissions()) {
                            if (rejected) {
                                checkForVerificationRequest();
                            } else {
                                if (capture.equalsIgnoreCase("capture")) {
                                    if (state == 0) {
                                        showLiveDetectFragment(tutorialType, documentType, false);
                                    } else {
                                        showLiveDetectFragment(tutorialType, documentType, false);
                                    }

                                } else if (capture.equalsIgnoreCase("upload")) {
                                    showUploadFragment(tutorialType, verificationMode, documentType, false);
                                } else if (capture.equalsIgnoreCase("record")) {
                                    if (state == 0) {
                                        showVideoFragment(true, tutorialType, false);
                                    } else {
                                        showVideoFragment(false, tutorialType, false);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On refusal the map records "permission.denied" and the list of permissions
                    // that were asked for; the dialog's only button reports this map and closes.
                    resultMap.clear();
                    JSONArray arr = new JSONArray();
                    for (String permission : permissions) arr.put(permission);

                    resultMap.put("event", "permission.denied");
                    resultMap.put("required_permissions", arr.toString());
                    showPermissionRejectionDialog();
                }
            }
        }
    }

    /**
     * Logs the screen the user was on, then empties the request body one key at a time (each pass
     * takes the first key of a fresh iterator until none are left), drops the static instance and
     * clears the cache.
     */
    @Override
    public void onDestroy() {
        Utils.sendLog("SPMOB10", "UI:" + SingeltonInterface.data.getCurrentScreen());
        super.onDestroy();
        while (requestJson.length() > 0) {
            requestJson.remove(requestJson.keys().next());
        }
        ShuftiVerifyActivity.instance = null;
        try {
            ShuftiVerifyActivity.trimCache(ShuftiVerifyActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Stores the time the screen went to the background in the shared holder.
        SingeltonInterface.data.setSdkKilledTime(Utils.getCurrentTimeStamp());
        super.onPause();
    }

    /**
     * Back is driven by the tag list, not by the fragment manager. With one screen or none it asks
     * to cancel. Otherwise it looks at the top tag and the one below: some pairs undo choices
     * (country, type, proof selector) so they are offered again, captured or started work asks for
     * confirmation, and anything else pops the top screen. For example, with the proof selector
     * below the camera, the selector's clicks are re-enabled and the camera screen is removed.
     */
    @Override
    public void onBackPressed() {

        if (SingeltonInterface.data.getFragmentsSequence().size() == 1 || SingeltonInterface.data.getFragmentsSequence().isEmpty()) {
            showCancelDialog();
        } else {
            String lastFragment = SingeltonInterface.data.getFragmentsSequence().get(SingeltonInterface.data.getFragmentsSequence().size() - 1);
            String secondLastFragment = SingeltonInterface.data.getFragmentsSequence().get(SingeltonInterface.data.getFragmentsSequence().size() - 2);
            // Going back to the tutorial removes the top screen and reopens the step through
            // showTutorialFragment.
            if (secondLastFragment.equalsIgnoreCase("tag_tut_frag")) {
                FragmentHelper.removeFragment(
                        ShuftiVerifyActivity.this,
                        SingeltonInterface.data.getFragmentsSequence().get(SingeltonInterface.data.getFragmentsSequence().size() - 1)
                );
                SingeltonInterface.data.getFragmentsSequence().remove(SingeltonInterface.data.getFragmentsSequence().size() - 1);
                showTutorialFragment();
            }
            if (secondLastFragment.equalsIgnoreCase("tag_prof_sel_frag")) {
                ProofSelectorFragment.enableClickListeners();
            }
            // Going back to the country screen forgets the chosen country, so the next pass asks
            // again.
            if (secondLastFragment.equalsIgnoreCase("tag_country_frag")) {
                SingeltonInterface.data.setCountryCode(null);
                SingeltonInterface.data.setCountry(null);
                countrySelectionNeeded = true;
            } else if (lastFragment.equalsIgnoreCase("tag_supported_type_frag")) {
                if (tutorialType == 1) {
                    if (docSupportedTypes != null) {
                        try {
                            requestJson.getJSONObject("document").put("supported_types", docSupportedTypes);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (tutorialType == 2) {
                    if (addressSupportedTypes != null) {
                        try {
                            requestJson.getJSONObject("address").put("supported_types", addressSupportedTypes);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (tutorialType == 3) {
                    if (consentSupportedTypes != null) {
                        try {
                            requestJson.getJSONObject("consent").put("supported_types", consentSupportedTypes);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (tutorialType == 4) {
                    if (docTwoSupportedTypes != null) {
                        try {
                            requestJson.getJSONObject("document_two").put("supported_types", docTwoSupportedTypes);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                docSupTypesShown = false;
                consentSupTypesShown = false;
                addressSupTypesShown = false;
                docTwoSupTypesShown = false;
            } else if (lastFragment.equalsIgnoreCase("tag_red_frag")) {
                if (tutorialType == 1) {
                    documentBacksideChecked = false;
                } else if (tutorialType == 4) {
                    documentTwoBacksideChecked = false;
                }
                videoRecorded = false;
            }
            // A live-detection screen has a running timer and socket of its own; both are stopped
            // before the screen goes away.
            if (lastFragment.equalsIgnoreCase("tag_camera_frag") && liveDetectActive) {
                LiveDetectFragmentLatest.cancelTimer();
                LiveDetectFragmentLatest.closeSocketConnection("sp_sdk_backpress");
            }
            // The result screen and screens where work has already been captured or sent cannot
            // simply be popped; the user is asked to cancel the whole session instead.
            if (lastFragment.equalsIgnoreCase("tag_res_frag")) {
                showCancelDialog();
            } else if (lastFragment.equalsIgnoreCase("tag_camera_frag") && videoRecorded) {
                showCancelDialog();
            } else if (lastFragment.equalsIgnoreCase("tag_red_frag") && requestStarted) {
                showCancelDialog();
            } else if (lastFragment.equalsIgnoreCase("tag_upload_frag") && uploadStarted) {
                showCancelDialog();
            } else if (lastFragment.equalsIgnoreCase("tag_prof_sel_frag")) {
                faceProofSelected = false;
                documentProofSelected = false;
                documentTwoProofSelected = false;
                addressProofSelected = false;
                consentProofSelected = false;
                FragmentHelper.removeFragment(
                        ShuftiVerifyActivity.this,
                        SingeltonInterface.data.getFragmentsSequence().get(SingeltonInterface.data.getFragmentsSequence().size() - 1)
                );
                SingeltonInterface.data.getFragmentsSequence().remove(SingeltonInterface.data.getFragmentsSequence().size() - 1);
            } else {
                // From a capture preview, back throws away the preview and opens a new capture
                // screen in the same mode. Face records with the front camera (true); other steps
                // use the back camera and pass videoRecorded as the back-side flag.
                if (lastFragment.equalsIgnoreCase("tag_camera_frag") && SingeltonInterface.data.isPreviewScreen()) {
                    FragmentHelper.removeFragment(
                            ShuftiVerifyActivity.this,
                            SingeltonInterface.data.getFragmentsSequence().get(SingeltonInterface.data.getFragmentsSequence().size() - 1)
                    );
                    SingeltonInterface.data.getFragmentsSequence().remove(SingeltonInterface.data.getFragmentsSequence().size() - 1);
                    if (tutorialType == 0) {
                        if (SingeltonInterface.data.isPreviewScreen()) {
                            SingeltonInterface.data.setPreviewScreen(false);
                            if (captureMode.equalsIgnoreCase("record")) {
                                showVideoFragment(true, tutorialType, false);
                            } else {
                                showLiveDetectFragment(tutorialType, documentType, false);
                            }
                        }
                    } else {
                        if (SingeltonInterface.data.isPreviewScreen()) {
                            SingeltonInterface.data.setPreviewScreen(false);
                            if (captureMode.equalsIgnoreCase("record")) {
                                showVideoFragment(false, tutorialType, videoRecorded);
                            } else {
                                showLiveDetectFragment(tutorialType, documentType, videoRecorded);
                            }
                        }
                    }
                } else {
                    FragmentHelper.removeFragment(
                            ShuftiVerifyActivity.this,
                            SingeltonInterface.data.getFragmentsSequence().get(SingeltonInterface.data.getFragmentsSequence().size() - 1)
                    );
                    SingeltonInterface.data.getFragmentsSequence().remove(SingeltonInterface.data.getFragmentsSequence().size() - 1);
                }
            }

        }

    }

    /**
     * Confirmation dialog for ending the session. Confirming reports "verification.cancelled"
     * unless the result screen is on top, in which case the server's result already in the map is
     * reported. It then clears the sending flag, releases the video camera and finishes.
     */
    public final void showCancelDialog() {
        try {
            Dialog dialog = new Dialog(ShuftiVerifyActivity.this);
            ShuftiVerifyActivity.customDialogInitialize(dialog, getString(R.string.confirm_cancellation), getString(R.string.are_you_sure_to_cancel_verification_process), getString(R.string.cancel), getString(R.string.confirm), View.VISIBLE, View.VISIBLE);

            rejectButton.setOnClickListener(new DismissDialogListener(dialog));
            positiveButton.setOnClickListener(view -> {
                if (ShuftiVerifyActivity.verificationRequest != null) {
                    if (ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener() != null) {
                        if (SingeltonInterface.data.getFragmentsSequence().size() == 0 || !SingeltonInterface.data.getFragmentsSequence().get(SingeltonInterface.data.getFragmentsSequence().size() - 1).equalsIgnoreCase("tag_res_frag")) {
                            resultMap.clear();
                            resultMap.put("event", "verification.cancelled");
                            resultMap.put("message", "User cancel the verification process");
                        }
                        ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener().verificationStatus(resultMap);
                    }
                }
                ShuftiVerifyActivity.requestInProcess = false;
                if (this.cameraFragment != null) {
                    this.cameraFragment.resetMediaCamera();
                }
                finish();
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the error to whatever the map already holds, reports the map to the listener and
     * closes. A "request.pending" event closes after 2000 ms instead of at once; any exception
     * while closing is swallowed.
     */
    public final void finishWithError(String errorMessage) {
        resultMap.put("error", errorMessage);
        if (ShuftiVerifyActivity.verificationRequest != null) {
            if (ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener() != null) {
                ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener().verificationStatus(resultMap);
            }
        }
        try {
            // A pending request is reported first and the screen closes a moment later
            if (resultMap.get("event") != null && Objects.requireNonNull(resultMap.get("event")).equalsIgnoreCase("request.pending")) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            } else {
                finish();
            }
        } catch (Exception ignored) {

        }


    }

    /**
     * Parcel methods required by an implemented interface; nothing is written, so a parcelled copy
     * carries no state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Removes every attached fragment with commitAllowingStateLoss, so it does not throw when
     * called after the state has been saved. It leaves the tag list alone; resetFragmentState
     * clears that.
     */
    public void removeAllFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Only "0" and "1" change the flags; any other value or a missing key keeps what was set
     * before. The top-level body is applied first and then the step's own object, so a step can
     * override the top level, and a step without its own keys inherits what the previous step
     * left. For example, top-level allow_offline "0" with document allow_offline "1" gives the
     * document step allowOffline true.
     */
    public final void applyAllowFlags(JSONObject requestJsonHere) {
        if (requestJsonHere.has("allow_online")) {
            try {
                if (requestJsonHere.getString("allow_online").equalsIgnoreCase("0")) {
                    allowOnline = false;
                } else if (requestJsonHere.getString("allow_online").equalsIgnoreCase("1")) {
                    allowOnline = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestJsonHere.has("allow_offline")) {
            try {
                if (requestJsonHere.getString("allow_offline").equalsIgnoreCase("0")) {
                    allowOffline = false;
                } else if (requestJsonHere.getString("allow_offline").equalsIgnoreCase("1")) {
                    allowOffline = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes the user to the next screen of the current step. Fragments call it with the chosen
     * type, capture mode and country, and showTutorialFragment calls it with empty type and
     * country. Depending on the allow flags and what has already been shown, it opens the type
     * picker, the country screen, the proof selector, or a capture, upload or record screen.
     */
    @Override
    public void captureVideo(int tutType, String docType, String capMode, String countryCodeHere) {
        captureMode = capMode;
        documentType = docType;

        try {
            // A non-empty country from a fragment replaces any earlier one in the body and the
            // shared holder, and the on-screen keyboard left by the country search is hidden.
            if (!countryCodeHere.isEmpty()) {
                countrySelectionNeeded = false;
                if (requestJson.has("country")) {
                    requestJson.remove("country");
                    requestJson.put("country", countryCodeHere);
                } else {
                    requestJson.put("country", countryCodeHere);
                }

                nationality = Utils.getNationality(ShuftiVerifyActivity.this, countryCodeHere);
                SingeltonInterface.data.setCountryCode(countryCodeHere);
                SingeltonInterface.data.setCountry(Utils.getName(ShuftiVerifyActivity.this, countryCodeHere));
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both online and offline allowed: let the user pick; online only (or neither): capture; offline only: upload
        if (tutType == 0) {
            if (allowOnline && allowOffline) {
                if (faceProofSelected) {
                    if (checkOrRequestPermissions()) {
                        if (capMode.equalsIgnoreCase("capture")) {
                            showLiveDetectFragment(tutorialType, documentType, false);
                        } else if (capMode.equalsIgnoreCase("upload")) {
                            showUploadFragment(tutorialType, verificationMode, documentType, false);
                        } else if (capMode.equalsIgnoreCase("record")) {
                            showVideoFragment(true, tutorialType, false);
                        }
                    }
                } else {
                    showProofSelectFragment(tutType, docType);
                    faceProofSelected = true;
                }
            } else if ((!allowOnline && !allowOffline) || allowOnline) {
                if (checkOrRequestPermissions()) {
                    if (verificationMode.contains("video")) {
                        showVideoFragment(true, tutorialType, false);
                    } else {
                        showLiveDetectFragment(tutorialType, documentType, false);
                    }
                }
            } else if (allowOffline) {
                if (checkOrRequestPermissions()) {
                    showUploadFragment(tutorialType, verificationMode, documentType, false);
                }
                faceProofSelected = true;
            }
        } else if (tutType == 1) {
            // The demo app goes straight to live detection for documents, with no type picker,
            // country screen or selector.
            if (SingeltonInterface.data.getDemo_app()) {
                if (checkOrRequestPermissions()) {
                    showLiveDetectFragment(tutorialType, documentType, false);
                }
            } else {
                // With exactly one supported type the picker is skipped and that type is used; the
                // country screen is needed only if no country is known yet. With several types, or
                // none listed, the picker is shown once and this call ends; the picker's callback
                // comes back here with the chosen type.
                if (docSupportedTypes != null && docSupportedTypes.length() == 1) {
                    if (SingeltonInterface.data.getCountry() != null) {
                        countrySelectionNeeded = false;
                    } else {
                        countrySelectionNeeded = true;
                    }
                    try {
                        docType = docSupportedTypes.getString(0);
                        documentType = docType;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!docSupTypesShown) {
                        docSupTypesShown = true;
                        countrySelectionNeeded = false;
                        showSupportedTypesFragment(tutType, requestJson, capMode);
                        return;
                    }
                }

                if (allowOnline && allowOffline) {
                    if (documentProofSelected) {
                        // With an empty type nothing is opened on this path.
                        if (!docType.isEmpty()) {
                            // The flag is cleared before the country screen opens, so when that
                            // screen calls back with a country the next pass goes on to capture.
                            if (countrySelectionNeeded) {
                                countrySelectionNeeded = false;
                                showCountryFragment(tutType, docType, captureMode);
                            } else {
                                if (checkOrRequestPermissions()) {
                                    if (capMode.equalsIgnoreCase("capture")) {
                                        showLiveDetectFragment(tutorialType, documentType, false);
                                    } else if (capMode.equalsIgnoreCase("upload")) {
                                        showUploadFragment(tutorialType, verificationMode, documentType, false);
                                    } else if (capMode.equalsIgnoreCase("record")) {
                                        showVideoFragment(false, tutorialType, false);
                                    } else {
                                        // An unknown mode string reopens the selector.
                                        showProofSelectFragment(tutType, docType);
                                    }
                                }
                            }
                        }

                    } else {
                        if (countrySelectionNeeded) {
                            countrySelectionNeeded = false;
                            showCountryFragment(tutType, docType, captureMode);
                        } else {
                            showProofSelectFragment(tutType, docType);
                            documentProofSelected = true;
                        }
                    }
                } else if ((!allowOnline && !allowOffline) || allowOnline) {
                    if (countrySelectionNeeded) {
                        countrySelectionNeeded = false;
                        showCountryFragment(tutType, docType, captureMode);
                    } else {
                        if (checkOrRequestPermissions()) {
                            if (verificationMode.contains("video")) {
                                showVideoFragment(false, tutorialType, false);
                            } else {
                                showLiveDetectFragment(tutorialType, documentType, false);
                            }
                        }
                    }
                } else if (allowOffline) {
                    if (documentProofSelected) {
                        if (countrySelectionNeeded) {
                            countrySelectionNeeded = false;
                            showCountryFragment(tutType, docType, captureMode);
                        } else {
                            showUploadFragment(tutorialType, verificationMode, documentType, false);
                        }
                    } else {
                        if (countrySelectionNeeded) {
                            countrySelectionNeeded = false;
                            showCountryFragment(tutType, docType, captureMode);
                        } else {
                            if (checkOrRequestPermissions()) {
                                showUploadFragment(tutorialType, verificationMode, documentType, false);
                            }
                            documentProofSelected = true;
                        }
                    }
                }
            }
        } else if (tutType == 2) {
            // Address step, with the same order as the document step: type, then country, then
            // selector or capture.
            if (addressSupportedTypes != null && addressSupportedTypes.length() == 1) {
                if (SingeltonInterface.data.getCountry() != null) {
                    countrySelectionNeeded = false;
                } else {
                    countrySelectionNeeded = true;
                }
                try {
                    docType = addressSupportedTypes.getString(0);
                    documentType = docType;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (!addressSupTypesShown) {
                    addressSupTypesShown = true;
                    showSupportedTypesFragment(tutType, requestJson, capMode);
                    return;
                }
            }
            if (allowOnline && allowOffline) {
                if (addressProofSelected) {
                    if (countrySelectionNeeded) {
                        countrySelectionNeeded = false;
                        showCountryFragment(tutType, docType, captureMode);
                    } else {
                        if (checkOrRequestPermissions()) {
                            if (capMode.equalsIgnoreCase("capture")) {
                                showLiveDetectFragment(tutorialType, documentType, false);
                            } else if (capMode.equalsIgnoreCase("upload")) {
                                showUploadFragment(tutorialType, verificationMode, documentType, false);
                            } else if (capMode.equalsIgnoreCase("record")) {
                                showVideoFragment(false, tutorialType, false);
                            } else {
                                showProofSelectFragment(tutType, docType);
                            }
                        }
                    }
                } else {
                    if (countrySelectionNeeded) {
                        countrySelectionNeeded = false;
                        showCountryFragment(tutType, docType, captureMode);
                    } else {
                        showProofSelectFragment(tutType, docType);
                        addressProofSelected = true;
                    }
                }
            } else if ((!allowOnline && !allowOffline) || allowOnline) {
                if (countrySelectionNeeded) {
                    countrySelectionNeeded = false;
                    showCountryFragment(tutType, docType, captureMode);
                } else {
                    if (checkOrRequestPermissions()) {
                        if (verificationMode.contains("video")) {
                            showVideoFragment(false, tutorialType, false);
                        } else {
                            showLiveDetectFragment(tutorialType, documentType, false);
                        }
                    }
                }
            } else if (allowOffline) {
                if (addressProofSelected) {
                    if (countrySelectionNeeded) {
                        countrySelectionNeeded = false;
                        showCountryFragment(tutType, docType, captureMode);
                    } else {
                        showUploadFragment(tutorialType, verificationMode, documentType, false);
                    }
                } else {
                    if (countrySelectionNeeded) {
                        countrySelectionNeeded = false;
                        showCountryFragment(tutType, docType, captureMode);
                    } else {
                        if (checkOrRequestPermissions()) {
                            showUploadFragment(tutorialType, verificationMode, documentType, false);
                        }
                        addressProofSelected = true;
                    }
                }
            }
        } else if (tutType == 3) {
            // Consent step. It never shows the country screen, and its capture and record screens
            // use the front camera (true).
            if (consentSupportedTypes != null && consentSupportedTypes.length() == 1) {
                if (SingeltonInterface.data.getCountry() != null) {
                    countrySelectionNeeded = false;
                } else {
                    countrySelectionNeeded = true;
                }
                try {
                    docType = consentSupportedTypes.getString(0);
                    documentType = docType;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (!consentSupTypesShown) {
                    consentSupTypesShown = true;
                    showSupportedTypesFragment(tutType, requestJson, capMode);
                    return;
                }
            }
            if (allowOnline && allowOffline) {
                if (consentProofSelected) {
                    if (checkOrRequestPermissions()) {
                        if (capMode.equalsIgnoreCase("capture")) {
                            showLiveDetectFragment(tutType, documentType, false);
                        } else if (capMode.equalsIgnoreCase("upload")) {
                            showUploadFragment(tutorialType, verificationMode, documentType, false);
                        } else if (capMode.equalsIgnoreCase("record")) {
                            showVideoFragment(true, tutorialType, false);
                        } else {
                            showProofSelectFragment(tutType, docType);
                        }
                    }
                } else {
                    showProofSelectFragment(tutType, docType);
                    consentProofSelected = true;
                }
            } else if ((!allowOnline && !allowOffline) || allowOnline) {
                if (checkOrRequestPermissions()) {
                    if (verificationMode.contains("video")) {
                        showVideoFragment(true, tutorialType, false);
                    } else {
                        showLiveDetectFragment(tutType, documentType, false);
                    }
                }
            } else if (allowOffline) {
                // Offline-only consent opens the upload screen; permissions are checked only the
                // first time.
                if (consentProofSelected) {
                    showUploadFragment(tutorialType, verificationMode, documentType, false);
                } else {
                    if (checkOrRequestPermissions()) {
                        showUploadFragment(tutorialType, verificationMode, documentType, false);
                    }
                    consentProofSelected = true;
                }
            }
        } else if (tutType == 4) {
            // Second document step, the same as the first document step but using its own
            // supported types and selector flag.
            if (docTwoSupportedTypes != null && docTwoSupportedTypes.length() == 1) {
                if (SingeltonInterface.data.getCountry() != null) {
                    countrySelectionNeeded = false;
                } else {
                    countrySelectionNeeded = true;
                }
                try {
                    docType = docTwoSupportedTypes.getString(0);
                    documentType = docType;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (!docTwoSupTypesShown) {
                    docTwoSupTypesShown = true;
                    showSupportedTypesFragment(tutType, requestJson, capMode);
                    return;
                }
            }
            if (allowOnline && allowOffline) {
                if (documentTwoProofSelected) {
                    if (!docType.isEmpty()) {
                        if (countrySelectionNeeded) {
                            countrySelectionNeeded = false;
                            showCountryFragment(tutType, docType, captureMode);
                        } else {
                            if (checkOrRequestPermissions()) {
                                if (capMode.equalsIgnoreCase("capture")) {
                                    showLiveDetectFragment(tutorialType, documentType, false);
                                } else if (capMode.equalsIgnoreCase("upload")) {
                                    showUploadFragment(tutorialType, verificationMode, documentType, false);
                                } else if (capMode.equalsIgnoreCase("record")) {
                                    showVideoFragment(false, tutorialType, false);
                                } else {
                                    showProofSelectFragment(tutType, docType);
                                }
                            }
                        }
                    }

                } else {
                    if (countrySelectionNeeded) {
                        countrySelectionNeeded = false;
                        showCountryFragment(tutType, docType, captureMode);
                    } else {
                        showProofSelectFragment(tutType, docType);
                        documentTwoProofSelected = true;
                    }
                }
            } else if ((!allowOnline && !allowOffline) || allowOnline) {
                if (countrySelectionNeeded) {
                    countrySelectionNeeded = false;
                    showCountryFragment(tutType, docType, captureMode);
                } else {
                    if (checkOrRequestPermissions()) {
                        if (verificationMode.contains("video")) {
                            showVideoFragment(false, tutorialType, false);
                        } else {
                            showLiveDetectFragment(tutorialType, documentType, false);
                        }
                    }
                }
            } else if (allowOffline) {
                if (documentTwoProofSelected) {
                    if (countrySelectionNeeded) {
                        countrySelectionNeeded = false;
                        showCountryFragment(tutType, docType, captureMode);
                    } else {
                        showUploadFragment(tutorialType, verificationMode, documentType, false);
                    }
                } else {
                    if (countrySelectionNeeded) {
                        countrySelectionNeeded = false;
                        showCountryFragment(tutType, docType, captureMode);
                    } else {
                        if (checkOrRequestPermissions()) {
                            showUploadFragment(tutorialType, verificationMode, documentType, false);
                        }
                        documentTwoProofSelected = true;
                    }
                }
            }
        }
    }

    /**
     * Picks the next thing to do and opens it; every callback that finishes a screen calls this
     * again. The order is fixed: consent screen, then document (tutorial, back side, NFC), second
     * document, address, consent, face; when nothing is left the request is sent. Each branch
     * opens one screen and returns, or marks its part done and calls itself again.
     */
    public void checkForVerificationRequest() {
        liveDetectActive = true;
        // On the first pass with a known country (chosen, preset or detected), each document-type
        // step present gets an NFC read if the country is in the bioDoc list. With no detected
        // country at all, only the first document is marked for NFC.
        if ((SingeltonInterface.data.getCountry() != null && !SingeltonInterface.data.getCountry().isEmpty()) || (SingeltonInterface.data.getMLCountry() != null && !SingeltonInterface.data.getMLCountry().equalsIgnoreCase("null") && !SingeltonInterface.data.getMLCountry().isEmpty())) {
            if (firstCheck) {
                firstCheck = false;
                if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document") && isBioDocCountry()) {
                    documentNfcPending = true;
                }
                if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document_two") && isBioDocCountry()) {
                    documentTwoNfcPending = true;
                }
                if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("address") && isBioDocCountry()) {
                    addressNfcPending = true;
                }
            }
        } else {
            if (SingeltonInterface.data.getMLCountry() == null || SingeltonInterface.data.getMLCountry().equalsIgnoreCase("null")) {
                if (firstCheck) {
                    firstCheck = false;
                    documentNfcPending = true;
                }
            }
        }
        if (ShuftiVerifyActivity.verificationRequest == null) {
            Log.e(logTag, "Error: Please stop and restart your app");
            return;
        }
        // The optional consent screen comes before every step and only once; its continue callback
        // re-enters here through continueResponse.
        if (!consentShown) {
            consentShown = true;
            if (showConsent.equalsIgnoreCase("1")) {
                showConsentFragment();
                return;
            }
        }
        // Top-level allow flags are applied on every pass; the step blocks below then apply their
        // own.
        applyAllowFlags(requestJson);
        // Coming back from the NFC screen with back arms NFC again for every step that has it.
        if (SingeltonInterface.data.isNfcBackPressed()) {
            SingeltonInterface.data.setNfcBackPressed(false);
            documentNfcPending = true;
            documentTwoNfcPending = true;
            addressNfcPending = true;
        }
        // Each step (document, document two, address, consent, face) is handled in turn; the request is sent once none is left
        if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document") && documentPending) {
            try {
                applyAllowFlags((JSONObject) ShuftiVerifyActivity.verificationRequest.getJsonObject().get("document"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resetFragmentState();
            removeAllFragments();
            documentBacksideChecked = false;
            documentTwoBacksideChecked = false;
            addressBacksideChecked = false;
            tutorialType = 1;
            showTutorialFragment();
            documentPending = false;
            return;
        }
        // Back-side decision for the document, skipped for passports. No backside_proof_required
        // key and no "1" from the socket: the back side is skipped. A "1" from either source: the
        // back-side capture opens in the same mode. For example, key "0" and socket "0" skip; key
        // missing and socket "1" capture. The flag is set before the capture opens so the proof
        // that follows is filed as additional_proof.
        if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document") && !documentPending && !documentBacksideChecked && !documentType.equalsIgnoreCase("passport")) {
            liveDetectActive = false;

            JSONObject docObj;
            try {
                docObj = (JSONObject) ShuftiVerifyActivity.verificationRequest.getJsonObject().get("document");


                if (!docObj.has("backside_proof_required") && !backsideRequired.equalsIgnoreCase("1")) {
                    documentBacksideChecked = true;
                    checkForVerificationRequest();
                    return;
                }
                boolean needsBackside = backsideRequired.equalsIgnoreCase("1");
                // With the key missing, this point is reached only when needsBackside is true, so
                // the || stops before getString could throw.
                if (needsBackside || (docObj.getString("backside_proof_required") != null && docObj.getString("backside_proof_required").equalsIgnoreCase("1"))) {
                    documentBacksideChecked = true;
                    if (checkOrRequestPermissions()) {
                        if (captureMode.equalsIgnoreCase("capture")) {
                            showLiveDetectFragment(tutorialType, documentType, true);
                        } else if (captureMode.equalsIgnoreCase("upload")) {
                            showUploadFragment(tutorialType, verificationMode, documentType, true);
                        } else if (captureMode.equalsIgnoreCase("record")) {
                            showVideoFragment(false, tutorialType, true);
                        }
                    }
                } else {
                    documentBacksideChecked = true;
                    checkForVerificationRequest();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document") && documentNfcPending && !captureMode.equalsIgnoreCase("record") && !SingeltonInterface.data.isUsedTestid()) {
            if (nfcAdapter != null) {
                documentNfcPending = false;
                if (documentType.equalsIgnoreCase("passport") || SingeltonInterface.data.getDemoSupType().equalsIgnoreCase("passport")) {
                    runOnUiThread(new DocumentNfcDialogRunnable());
                    return;
                }
            } else {
                documentNfcPending = false;
                checkForVerificationRequest();
                return;
            }
        }
        // The second document starts like the first but marks the first document's back side as
        // done, so its block cannot fire while this step is active.
        if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document_two") && documentTwoPending) {
            try {
                applyAllowFlags((JSONObject) ShuftiVerifyActivity.verificationRequest.getJsonObject().get("document_two"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resetFragmentState();
            removeAllFragments();
            documentBacksideChecked = true;
            documentTwoBacksideChecked = false;
            addressBacksideChecked = false;
            tutorialType = 4;
            showTutorialFragment();
            documentTwoPending = false;
            return;
        }
        // Same back-side rules as the first document, using the current documentType.
        if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document_two") && !documentTwoPending && !documentTwoBacksideChecked && !documentType.equalsIgnoreCase("passport")) {

            liveDetectActive = false;
            JSONObject docTwoObj;
            try {
                docTwoObj = (JSONObject) ShuftiVerifyActivity.verificationRequest.getJsonObject().get("document_two");
                if (!docTwoObj.has("backside_proof_required") && !backsideRequired.equalsIgnoreCase("1")) {
                    documentTwoBacksideChecked = true;
                    checkForVerificationRequest();
                    return;
                }
                boolean needsBackside = backsideRequired.equalsIgnoreCase("1");
                if (needsBackside || (docTwoObj.getString("backside_proof_required") != null && docTwoObj.getString("backside_proof_required").equalsIgnoreCase("1"))) {
                    documentTwoBacksideChecked = true;
                    if (checkOrRequestPermissions()) {
                        if (captureMode.equalsIgnoreCase("capture")) {
                            showLiveDetectFragment(tutorialType, documentType, true);
                        } else if (captureMode.equalsIgnoreCase("upload")) {
                            showUploadFragment(tutorialType, verificationMode, documentType, true);
                        } else if (captureMode.equalsIgnoreCase("record")) {
                            showVideoFragment(false, tutorialType, true);
                        }
                    }
                } else {
                    documentTwoBacksideChecked = true;
                    checkForVerificationRequest();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document_two") && documentTwoNfcPending && !captureMode.equalsIgnoreCase("record") && !SingeltonInterface.data.isUsedTestid()) {
            if (nfcAdapter != null) {
                documentTwoNfcPending = false;
                if (documentType.equalsIgnoreCase("passport")) {
                    runOnUiThread(new DocumentTwoNfcDialogRunnable());
                    return;
                }
            } else {
                documentTwoNfcPending = false;
                checkForVerificationRequest();
                return;
            }
        }
        // Address starts like the documents and marks both document back sides as done.
        if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("address") && addressPending) {
            try {
                applyAllowFlags((JSONObject) ShuftiVerifyActivity.verificationRequest.getJsonObject().get("address"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resetFragmentState();
            removeAllFragments();
            documentBacksideChecked = true;
            documentTwoBacksideChecked = true;
            addressBacksideChecked = false;
            tutorialType = 2;
            showTutorialFragment();
            addressPending = false;
            return;
        }
        if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("address") && !addressPending && !addressBacksideChecked && !documentType.equalsIgnoreCase("passport")) {
            liveDetectActive = false;
            JSONObject addressObj;
            try {
                addressObj = (JSONObject) ShuftiVerifyActivity.verificationRequest.getJsonObject().get("address");
                if (!addressObj.has("backside_proof_required") && !backsideRequired.equalsIgnoreCase("1")) {
                    addressBacksideChecked = true;
                    checkForVerificationRequest();
                    return;
                }
                boolean needsBackside = backsideRequired.equalsIgnoreCase("1");
                if (needsBackside || (addressObj.getString("backside_proof_required") != null && addressObj.getString("backside_proof_required").equalsIgnoreCase("1"))) {
                    addressBacksideChecked = true;
                    if (checkOrRequestPermissions()) {
                        if (captureMode.equalsIgnoreCase("capture")) {
                            showLiveDetectFragment(tutorialType, documentType, true);
                        } else if (captureMode.equalsIgnoreCase("upload")) {
                            showUploadFragment(tutorialType, verificationMode, documentType, true);
                        } else if (captureMode.equalsIgnoreCase("record")) {
                            showVideoFragment(false, tutorialType, true);
                        }
                    }
                } else {
                    addressBacksideChecked = true;
                    checkForVerificationRequest();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("address") && addressNfcPending && !captureMode.equalsIgnoreCase("record") && !SingeltonInterface.data.isUsedTestid()) {
            if (nfcAdapter != null) {
                addressNfcPending = false;
                if (documentType.equalsIgnoreCase("passport")) {
                    runOnUiThread(new AddressNfcDialogRunnable());
                    return;
                }
            } else {
                addressNfcPending = false;
                checkForVerificationRequest();
                return;
            }
        }
        // Consent counts "printed" and "handwritten" in the text of its supported types: exactly
        // one match selects that type, while both or neither select "both". For example
        // ["printed"] gives "printed" and ["printed","handwritten"] gives "both". Without
        // supported_types the lookup throws, the choice is skipped and the tutorial still opens.
        if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("consent") && consentPending) {
            try {
                applyAllowFlags((JSONObject) ShuftiVerifyActivity.verificationRequest.getJsonObject().get("consent"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resetFragmentState();
            removeAllFragments();
            documentBacksideChecked = true;
            documentTwoBacksideChecked = true;
            addressBacksideChecked = true;
            tutorialType = 3;
            try {
                JSONObject consent = (JSONObject) ShuftiVerifyActivity.verificationRequest.getJsonObject().get("consent");
                if (consent.get("supported_types").toString().contains("printed")) {
                    supportedTypeCount++;
                    consentSupportedType = "printed";
                }
                if (consent.get("supported_types").toString().contains("handwritten")) {
                    supportedTypeCount++;
                    consentSupportedType = "handwritten";
                }
                if (supportedTypeCount == 1) {
                    SingeltonInterface.data.setConsentSup(consentSupportedType);
                    supportedTypeCount = 0;
                    consentSupportedType = "";
                } else {
                    supportedTypeCount = 0;
                    consentSupportedType = "";
                    SingeltonInterface.data.setConsentSup("both");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showTutorialFragment();
            consentPending = false;
            return;
        }
        // Face is always the last step before sending.
        if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("face") && facePending) {
            try {
                applyAllowFlags((JSONObject) ShuftiVerifyActivity.verificationRequest.getJsonObject().get("face"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resetFragmentState();
            removeAllFragments();
            documentBacksideChecked = true;
            documentTwoBacksideChecked = true;
            addressBacksideChecked = true;
            tutorialType = 0;
            showTutorialFragment();
            facePending = false;
            return;
        }
        // Nothing is left, so the body is sent. show_consent is forced to "0" in what is sent, the
        // progress overlay appears and the map is emptied for the reply. A false return from the
        // handler is treated as no connection.
        if (!requestInProcess) {
            requestStarted = true;
            if (requestJson != null) {
                try {
                    requestJson.put("show_consent", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            progressUpdateLayout.setVisibility(View.VISIBLE);


            JSONObject json = requestJson;
            SingeltonInterface.data.setCurrentScreen("UploadingRequest");
            SingeltonInterface.data.setWebViewRequest(false);
            ShuftiVerifyActivity.requestInProcess = true;
            resultMap.clear();
            if (!asyncMode) {
                // Runs ServiceCountRunnable on the body before sending.
                runOnUiThread(new ServiceCountRunnable(json));
                // The status line names video or image upload according to the verification mode.
                if (verificationMode.contains("video")) {
                    statusTextView.setText(getString(R.string.Verification_video_uploading));
                } else {
                    statusTextView.setText(getString(R.string.Verification_image_uploading));
                }
                try {
                    HttpConnectionHandler httpConnectionHandler = HttpConnectionHandler.getInstance(clientId, secretKey, accessToken, asyncMode);
                    if (!httpConnectionHandler.executeVerificationRequest(json, ShuftiVerifyActivity.this, ShuftiVerifyActivity.this)) {
                        requestInProcess = false;
                        resultMap.put("reference", referenceBackup);
                        resultMap.put("event", "");
                        resultMap.put("error", "No Internet Connection");
                        showResultScreen(getString(R.string.no_internet_connection), getString(R.string.make_sure_internet_connection));
                    } else {
                        // Sending has started; the reply comes back through successResponse or
                        // errorResponse, which fill the map and show the result.
                        requestInProcess = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    HttpConnectionHandler httpConnectionHandler = HttpConnectionHandler.getInstance(clientId, secretKey, accessToken, asyncMode);
                    if (!httpConnectionHandler.executeVerificationRequest(json, ShuftiVerifyActivity.this, ShuftiVerifyActivity.this)) {
                        requestInProcess = false;
                        resultMap.put("reference", referenceBackup);
                        resultMap.put("event", "");
                        if (ShuftiVerifyActivity.verificationRequest != null) {
                            if (ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener() != null) {
                                ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener().verificationStatus(resultMap);
                            }
                        }
                        finishWithError(getString(R.string.no_internet_connection));
                    } else if (!json.has("phone") && !json.has("background_checks")) {
                        if (ShuftiVerifyActivity.verificationRequest != null) {
                            if (ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener() != null) {
                                resultMap.clear();
                                resultMap.put("reference", "");
                                resultMap.put("error", "");
                                resultMap.put("event", "request.pending");
                                ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener().verificationStatus(resultMap);
                            }
                        }
                        requestInProcess = false;
                        Log.e(logTag, "Async Request has been sent.");
                        Utils.sendLog("SPMOB8", null);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called by the result fragment when the user finishes: the map built by the reply handlers is
     * reported and the activity closes.
     */
    @Override
    public void onComplete() {
        if (ShuftiVerifyActivity.verificationRequest != null) {
            if (ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener() != null) {
                ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener().verificationStatus(resultMap);
            }
        }
        finish();
    }

    /**
     * Consent screen callback; marks consent as shown so the loop goes straight on to the steps.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void continueResponse() {
        consentShown = true;
        checkForVerificationRequest();
    }

    /**
     * NFC error path. A no-connection text only sets the error; any other text becomes the event,
     * with the request's reference and a fixed MRZ/NFC error. Either way the map is reported and
     * the session ends.
     */
    @Override
    public void nfcExceptionResponse(String response) {
        Utils.sendLog("SPMOB12", "Exception: " + response);
        if (response.equalsIgnoreCase(getString(R.string.no_internet_connection))) {
            resultMap.put("error", response);
        } else {
            try {
                resultMap.put("reference", requestJson.get("reference").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            resultMap.put("event", response);
            resultMap.put("error", "Authentication failed, invalid MRZ/NFC");
        }
        verificationRequest.getShuftiVerifyListener().verificationStatus(resultMap);
        finish();

    }

    /**
     * Continues the steps after an NFC attempt. With NFC data present, ekyc_source is added once
     * and the data goes into the current step as e_kyc. Without data, nfcFailed is set and the NFC
     * flags of the current step and the steps opened before it are cleared, so none of them is
     * tried again; for step 4 that clears document and second document but not address.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void nfcResponse() {
        try {
            Utils.sendLog("SPMOB11", null);
            if (SingeltonInterface.data.isNFC()) {
                if (SingeltonInterface.data.getNfcDataObject() != null) {
                    addEkycSource();
                    JSONObject nfcDataObject = SingeltonInterface.data.getNfcDataObject();
                    // The NFC flag is cleared in both branches so a later call does not reuse this
                    // data.
                    SingeltonInterface.data.setNFC(false);
                    try {
                        if (tutorialType == 1) {
                            requestJson.getJSONObject("document").put("e_kyc", nfcDataObject);
                        } else if (tutorialType == 4) {
                            requestJson.getJSONObject("document_two").put("e_kyc", nfcDataObject);
                        } else if (tutorialType == 2) {
                            requestJson.getJSONObject("address").put("e_kyc", nfcDataObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    nfcFailed = true;
                    SingeltonInterface.data.setNFC(false);
                    try {
                        if (tutorialType == 1) {
                            documentNfcPending = false;
                        } else if (tutorialType == 4) {
                            documentNfcPending = false;
                            documentTwoNfcPending = false;
                        } else if (tutorialType == 2) {
                            documentNfcPending = false;
                            documentTwoNfcPending = false;
                            addressNfcPending = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                checkForVerificationRequest();
            } else {
                checkForVerificationRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by capture, upload and record screens with a base64 proof, the mode, a type token for
     * the data-URI prefix, the supported types, and which side was taken. The proof goes into the
     * current step: face gets a new object; other steps get "proof" for the front side or
     * "additional_proof" once their back-side flag is set. Captured and recorded proofs are marked
     * "Captured"; uploads are not.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onVideoRecorded(File path, String proofString, String capMode, String mimeOrHash, String supportedTypes, String backside, String log, Button button, Button button2) {
        // These buttons are kept so connectNfcSocket can show progress on the capture screen.
        progressButton = button;
        secondaryButton = button2;

        if (log != null) {
            if (log.contains("ManualCapture")) {
                Utils.sendLog("SPMOB40", log);
            } else {
                Utils.sendLog("SPMOB13", log);
            }
        }
        frame = proofString;
        captureMode = capMode;
        // Both flags make back press ask for cancellation instead of popping this screen.
        videoRecorded = true;
        uploadStarted = true;
        if (tutorialType == 0) {
            JSONObject face = new JSONObject();
            try {
                if (captureMode.equalsIgnoreCase("capture") || captureMode.equalsIgnoreCase("record")) {
                    face.put("proof_upload_method", "Captured");
                }
                face.put("proof", getDataUriPrefix(mimeOrHash) + proofString);
                requestJson.put("face", face);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tutorialType == 1) {
            if (requestJson.has("document")) {
                if (captureMode.equalsIgnoreCase("capture") || captureMode.equalsIgnoreCase("record")) {
                    try {
                        requestJson.getJSONObject("document").put("proof_upload_method", "Captured");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (documentBacksideChecked) {
                    try {
                        if (requestJson.getJSONObject("document").has("additional_proof")) {
                            requestJson.getJSONObject("document").remove("additional_proof");
                            requestJson.getJSONObject("document").put("additional_proof", getDataUriPrefix(mimeOrHash) + proofString);
                        } else {
                            requestJson.getJSONObject("document").put("additional_proof", getDataUriPrefix(mimeOrHash) + proofString);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (requestJson.getJSONObject("document").has("proof")) {
                            requestJson.getJSONObject("document").remove("proof");
                            requestJson.getJSONObject("document").put("proof", getDataUriPrefix(mimeOrHash) + proofString);
                        } else {
                            requestJson.getJSONObject("document").put("proof", getDataUriPrefix(mimeOrHash) + proofString);
                        }
                        // A front proof narrows the step's supported types to the chosen one, for
                        // example ["passport","id_card"] with "id_card" becomes ["id_card"].
                        // onBackPressed restores the full list if the user goes back to the
                        // picker.
                        if (!documentType.isEmpty()) {
                            if (requestJson.getJSONObject("document").has("supported_types")) {
                                ArrayList<String> array = new ArrayList<String>();
                                array.add(documentType);
                                requestJson.getJSONObject("document").remove("supported_types");
                                requestJson.getJSONObject("document").put("supported_types", new JSONArray(array));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (tutorialType == 2) {
            if (capMode.equalsIgnoreCase("capture") || captureMode.equalsIgnoreCase("record")) {
                try {
                    requestJson.getJSONObject("address").put("proof_upload_method", "Captured");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (requestJson.has("address")) {
                if (addressBacksideChecked) {
                    try {
                        if (requestJson.getJSONObject("address").has("additional_proof")) {
                            requestJson.getJSONObject("address").remove("additional_proof");
                            requestJson.getJSONObject("address").put("additional_proof", getDataUriPrefix(mimeOrHash) + proofString);
                        } else {
                            requestJson.getJSONObject("address").put("additional_proof", getDataUriPrefix(mimeOrHash) + proofString);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (requestJson.getJSONObject("address").has("proof")) {
                            requestJson.getJSONObject("address").remove("proof");
                            requestJson.getJSONObject("address").put("proof", getDataUriPrefix(mimeOrHash) + proofString);
                        } else {
                            requestJson.getJSONObject("address").put("proof", getDataUriPrefix(mimeOrHash) + proofString);
                        }
                        if (!documentType.isEmpty()) {
                            if (requestJson.getJSONObject("address").has("supported_types")) {
                                ArrayList<String> array = new ArrayList<String>();
                                array.add(documentType);
                                requestJson.getJSONObject("address").remove("supported_types");
                                requestJson.getJSONObject("address").put("supported_types", new JSONArray(array));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (tutorialType == 3) {
            if (requestJson.has("consent")) {
                try {
                    if (captureMode.equalsIgnoreCase("capture") || captureMode.equalsIgnoreCase("record")) {
                        try {
                            requestJson.getJSONObject("consent").put("proof_upload_method", "Captured");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (requestJson.getJSONObject("consent").has("proof")) {
                        requestJson.getJSONObject("consent").remove("proof");
                        requestJson.getJSONObject("consent").put("proof", getDataUriPrefix(mimeOrHash) + proofString);
                    } else {
                        requestJson.getJSONObject("consent").put("proof", getDataUriPrefix(mimeOrHash) + proofString);
                    }
                    if (!documentType.isEmpty()) {
                        if (requestJson.getJSONObject("consent").has("supported_types")) {
                            ArrayList<String> array = new ArrayList<String>();
                            array.add(documentType);
                            requestJson.getJSONObject("consent").remove("supported_types");
                            requestJson.getJSONObject("consent").put("supported_types", new JSONArray(array));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (tutorialType == 4) {
            if (requestJson.has("document_two")) {
                if (captureMode.equalsIgnoreCase("capture") || captureMode.equalsIgnoreCase("record")) {
                    try {
                        requestJson.getJSONObject("document_two").put("proof_upload_method", "Captured");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (documentTwoBacksideChecked) {
                    try {
                        if (requestJson.getJSONObject("document_two").has("additional_proof")) {
                            requestJson.getJSONObject("document_two").remove("additional_proof");
                            requestJson.getJSONObject("document_two").put("additional_proof", getDataUriPrefix(mimeOrHash) + proofString);
                        } else {
                            requestJson.getJSONObject("document_two").put("additional_proof", getDataUriPrefix(mimeOrHash) + proofString);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (requestJson.getJSONObject("document_two").has("proof")) {
                            requestJson.getJSONObject("document_two").remove("proof");
                            requestJson.getJSONObject("document_two").put("proof", getDataUriPrefix(mimeOrHash) + proofString);
                        } else {
                            requestJson.getJSONObject("document_two").put("proof", getDataUriPrefix(mimeOrHash) + proofString);
                        }
                        if (!documentType.isEmpty() && requestJson.getJSONObject("document_two").has("supported_types")) {
                            ArrayList<String> array = new ArrayList<String>();
                            array.add(documentType);
                            requestJson.getJSONObject("document_two").remove("supported_types");
                            requestJson.getJSONObject("document_two").put("supported_types", new JSONArray(array));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // After a front side, ask the socket whether a back side is needed before moving on
        if (backside.equalsIgnoreCase("front") && tutorialType != 0) {
            if (SingeltonInterface.data.getmSocket() != null && SingeltonInterface.data.getmSocket().connected()) {
                backsideState = "idle";


                try {
                    SingeltonInterface.data.getmSocket().on("is-backside-required", backsideListener);
                    JSONObject bacsideRequest = new JSONObject();
                    bacsideRequest.put("supported_types", supportedTypes);
                    bacsideRequest.put("country", SingeltonInterface.data.getCountryCode());
                    SingeltonInterface.data.getmSocket().emit("is-backside-required", bacsideRequest);
                } catch (Exception e) {
                    checkForVerificationRequest();
                    e.printStackTrace();
                }

            } else {
                checkForVerificationRequest();
            }
        } else {
            checkForVerificationRequest();
        }


    }

    /**
     * Returns true only when camera, audio and (on API 31 and lower) storage are all granted.
     * Otherwise it asks for just the missing ones with code 100 and returns false, so the caller
     * opens nothing and onRequestPermissionsResult reopens the screen. For example, on API 33 with
     * only the camera denied, only CAMERA is requested.
     */
    public final boolean checkOrRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(ShuftiVerifyActivity.this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(ShuftiVerifyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int audioPermission = ContextCompat.checkSelfPermission(ShuftiVerifyActivity.this, Manifest.permission.RECORD_AUDIO);
        ArrayList<String> permissions = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (Build.VERSION.SDK_INT <= 31) {
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (audioPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!permissions.isEmpty()) {
            //Requesting Permissions
            String[] permArray = new String[permissions.size()];
            permissions.toArray(permArray);
            ActivityCompat.requestPermissions(ShuftiVerifyActivity.this, permArray, 100);
            return false;
        }
        return true;
    }

    /**
     * Adds ekyc_source once per body: SHA-256 of reference, the first five characters of client id
     * and of secret key, and initiated_source, joined by colons. For example "ref-1", "abcdefgh",
     * "12345678" and "src" hash "ref-1:abcde:12345:src". A null or shorter credential throws
     * inside the try, and no source is added.
     */
    public final void addEkycSource() {
        try {
            if (!requestJson.has("ekyc_source")) {
                String clientIdHere = clientId.substring(0, 5);
                String secret_keyHere = secretKey.substring(0, 5);
                String source = Utils.sha256(requestJson.getString("reference") + ":" + clientIdHere + ":" + secret_keyHere + ":" + requestJson.getString("initiated_source"));
                requestJson.put("ekyc_source", source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets fragments ask which step is active.
     */
    @Override
    public int getTypeofTutorial() {
        return tutorialType;
    }

    /**
     * Starts a step with an empty tag list and all per-screen flags cleared; callers follow it
     * with removeAllFragments so the list and the screens stay in step.
     */
    public final void resetFragmentState() {
        SingeltonInterface.data.getFragmentsSequence().clear();
        docSupTypesShown = false;
        consentSupTypesShown = false;
        addressSupTypesShown = false;
        docTwoSupTypesShown = false;
        uploadStarted = false;
        videoRecorded = false;
        requestStarted = false;
    }

    /**
     * Single-button dialog: exit reports the map built by onRequestPermissionsResult and closes.
     */
    public void showPermissionRejectionDialog() {
        try {
            Dialog dialog = new Dialog(ShuftiVerifyActivity.this);
            ShuftiVerifyActivity.customDialogInitialize(dialog, getString(R.string.permission_denied), getString(R.string.grant_permissions), "", getString(R.string.exit), View.GONE, View.VISIBLE);
            positiveButton.setOnClickListener(view -> {
                if (ShuftiVerifyActivity.verificationRequest != null) {
                    if (ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener() != null) {
                        ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener().verificationStatus(resultMap);
                    }
                }
                finish();
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Answers the hosted page's file request started by FileWebChromeClient with code 1. A camera
     * shot written to EXTRA_OUTPUT returns no data, so photoPath is used; a picked file returns
     * its URI. A cancelled chooser sends null. The callback is always answered and then dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1 && filePathCallback != null) {
            Uri[] results = null;

            // Got the media successfully
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    if (photoPath != null) {
                        results = new Uri[]{Uri.parse("file:" + photoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                if (results == null) {
                    if (photoPath != null) {
                        results = new Uri[]{Uri.parse("file:" + photoPath)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Client for the hosted verification page. Reaching the fixed redirect URL set in onCreate
     * triggers checkRequestStatus, a privacy-policy link opens outside the app, and every other
     * URL loads in the same view. Returning true means the WebView never navigates on its own.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
            Log.e(logTag, description);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equalsIgnoreCase("https://www.dummyurl.com/")) {
                checkRequestStatus(ShuftiVerifyActivity.this);
            } else if (url.contains("verifier.example/privacy-policy")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * A redirect can also show up as a page start, so the fixed URL is checked here too.
         */
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.equalsIgnoreCase("https://www.dummyurl.com/")) {
                checkRequestStatus(ShuftiVerifyActivity.this);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressUpdateLayout.setVisibility(View.GONE);

        }
    }

    /**
     * The saved bundle is cleared after super has filled it, so a recreated activity restores no
     * fragments or view state and rebuilds from onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.clear();
    }

    /**
     * Chooses the default capture mode once, while captureMode is still null: recording for
     * "video_only", otherwise capture, and upload whenever offline is allowed, even if online is
     * allowed too. It then calls captureVideo with empty type and country; no tutorial fragment is
     * added here.
     */
    public void showTutorialFragment() {
        if (captureMode == null) {
            if ((!allowOnline && !allowOffline) || allowOnline) {
                if (verificationMode.contains("video")) {
                    captureMode = "record";
                } else {
                    captureMode = "capture";
                }

            }
            if (allowOffline) {
                captureMode = "upload";
            }
        }
        captureVideo(tutorialType, "", captureMode, "");
    }

    /**
     * Opens the NFC socket without any HTTP cache. The progress spinner goes on the capture
     * screen's button and the button is disabled, so it cannot be pressed twice. The URL can be
     * overridden with a system property; nfcState starts at "idle" for the new attempt.
     */
    public final void connectNfcSocket() {
        try {
            Button button = progressButton;
            DrawableButtonExtensionsKt.showProgress(button, new ProgressButtonStyler());
            button.setEnabled(false);

            nfcState = "idle";
            OkHttpClient client = new OkHttpClient().newBuilder().cache(null).build();
            Request request = new Request.Builder()
                    .addHeader("Cache-Control", "no-cache")
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .url(System.getProperty("solvania.nfcSocketUrl", "wss://nfc.verifier.example/document"))
                    .build();
            nfcSocket = client.newWebSocket(request, new NfcSocketListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the last proof frame over the NFC socket and starts a ten-second wait. It needs an
     * open nfcSocket from connectNfcSocket and a frame from onVideoRecorded. The token is the
     * SHA-256 of frame, reference and a fixed string.
     */
    public final void sendNfcFrame() {
        SingeltonInterface.data.setNFC(true);
        try {


            SingeltonInterface.data.setCurrentScreen("Doc NFC");
            JSONObject nfcInit = new JSONObject();
            String reference = verificationRequest.getJsonObject().getString("reference");
            nfcInit.put("reference", reference);
            nfcInit.put("token", Utils.sha256(frame + reference + "YOUR_NFC_TOKEN_SALT"));
            nfcInit.put("frame", frame);
            // Every backslash is removed from the JSON text; org.json writes "/" as "\/", and
            // base64 frames contain "/".
            nfcSocket.send(nfcInit.toString().replaceAll("\\\\", ""));
            Utils.sendLog("SPMOB37", null);
            if (handler != null) {
                // Give up waiting for the NFC answer after ten seconds
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (nfcState.equalsIgnoreCase("idle")) {
                            Utils.sendLog("SPMOB17", "time-out");
                            nfcSocket.close(1000, "sp_sdk_timeout");
                            nfcState = "received";
                            nfcResponse();
                        }
                    }
                }, 10000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The NFC screen's cancel behaves exactly like the back button.
     */
    @Override
    public void cancelResponse() {
        onBackPressed();
    }

    /**
     * Handles a server reply. Every known field defaults to an empty string, the whole map is
     * rebuilt with the raw body, and the reference is kept for a later status check. In sync mode
     * the event picks the screen; "request.pending" opens the hosted page instead, and an unknown
     * event shows a generic error. In async mode only "request.pending" does anything.
     */
    @Override
    public void successResponse(String response) {
        requestInProcess = false;
        resultMap.clear();
        try {
            JSONObject json = new JSONObject(response);
            String reference = "";
            String event = "";
            String error = "";
            String verification_url = "";
            String verification_result = "";
            String verification_data = "";
            String declined_reason = "";
            if (json.has("reference")) {
                try {
                    reference = json.getString("reference");
                    this.reference = reference;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("event")) {
                try {
                    event = json.getString("event");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("error")) {
                try {
                    error = json.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("verification_url")) {
                try {
                    verification_url = json.getString("verification_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("verification_result")) {
                try {
                    verification_result = json.getString("verification_result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("verification_data")) {
                try {
                    verification_data = json.getString("verification_data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("declined_reason")) {
                try {
                    declined_reason = json.getString("declined_reason");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            resultMap.put("reference", reference);
            resultMap.put("event", event);
            resultMap.put("error", error);
            resultMap.put("verification_url", verification_url);
            resultMap.put("verification_result", verification_result);
            resultMap.put("verification_data", verification_data);
            resultMap.put("declined_reason", declined_reason);
            resultMap.put("body", response);

            if (!asyncMode) {
                if (event.equalsIgnoreCase("verification.accepted")) {
                    showResultScreen(getString(R.string.success), getString(R.string.Verified));
                } else if (event.equalsIgnoreCase("verification.declined")) {
                    SingeltonInterface.data.setDecline_reasons(declined_reason);
                    showResultScreen(getString(R.string.failure), getString(R.string.not_verified));
                } else if (event.equalsIgnoreCase("request.received")) {
                    showResultScreen(getString(R.string.verification_completed), getString(R.string.forwarded_to_merchant));
                } else if (event.equalsIgnoreCase("request.invalid")) {
                    if (error.isEmpty()) {
                        error = getString(R.string.error_occured);
                    }
                    showResultScreen(getString(R.string.invalid_request), error + "");
                } else if (event.equalsIgnoreCase("request.pending")) {
                    runOnUiThread(new VerificationUrlRunnable(verification_url));
                } else if (event.equalsIgnoreCase("request.timeout")) {
                    showResultScreen(getString(R.string.request_timeout), getString(R.string.your_request_has_timed_out));
                } else {

                    if (error.isEmpty()) {
                        error = getString(R.string.error_occured);
                    }
                    showResultScreen(getString(R.string.error), error + "");
                }
            } else {
                //async
                if (event.equalsIgnoreCase("request.pending")) {
                    runOnUiThread(new VerificationUrlRunnable(verification_url));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a failed send. A null reply only clears state. Two fixed strings map to
     * no-connection and time-out screens; any other text is read as a JSON error body whose
     * "error" is itself an object with a "message". For example
     * {"event":"request.invalid","error":{"message":"x"}} shows the invalid-request screen with
     * "x". In async mode the map is reported and the screen closes.
     */
    @Override
    public void errorResponse(String errorResponse) {
        requestInProcess = false;
        resultMap.clear();
        if (errorResponse == null) {
            return;
        }
        if (errorResponse.equalsIgnoreCase("Internet Connection Failed")) {
            resultMap.clear();
            resultMap.put("reference", "");
            resultMap.put("event", "");
            resultMap.put("error", "No Internet Connection");
            showResultScreen(errorResponse, getString(R.string.connect_your_phone_to_internet));
        } else if (errorResponse.equalsIgnoreCase("timeout")) {
            resultMap.clear();
            resultMap.put("reference", "");
            resultMap.put("event", "");
            resultMap.put("error", "Request Timeout");
            showResultScreen(getString(R.string.request_timeout), getString(R.string.your_request_has_timed_out));
        } else {
            if (errorResponse.isEmpty()) {
                resultMap.clear();
                try {
                    resultMap.put("error", "Error Occurred");
                    resultMap.put("reference", String.valueOf(requestJson.get("reference")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (!errorResponse.isEmpty()) {
                    JSONObject json = new JSONObject(errorResponse);
                    String reference = "";
                    String event = "";
                    String error = "";
                    String verification_url = "";
                    String verification_result = "";
                    String verification_data = "";
                    String declined_reason = "";
                    if (json.has("reference")) {
                        try {
                            reference = json.getString("reference");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("event")) {
                        try {
                            event = json.getString("event");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("error")) {
                        try {
                            // A plain-string "error" is not an object, so parsing it throws and
                            // the message stays empty, which leads to the generic error text.
                            JSONObject ob = new JSONObject(json.getString("error"));
                            error = ob.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("verification_url")) {
                        try {
                            verification_url = json.getString("verification_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("verification_result")) {
                        try {
                            verification_result = json.getString("verification_result");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("verification_data")) {
                        try {
                            verification_data = json.getString("verification_data");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (json.has("declined_reason")) {
                        try {
                            declined_reason = json.getString("declined_reason");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    resultMap.put("reference", reference);
                    resultMap.put("event", event);
                    resultMap.put("error", error);
                    resultMap.put("verification_url", verification_url);
                    resultMap.put("verification_result", verification_result);
                    resultMap.put("verification_data", verification_data);
                    resultMap.put("declined_reason", declined_reason);
                    resultMap.put("body", errorResponse);

                    if (!asyncMode) {
                        if (event.equalsIgnoreCase("request.invalid")) {
                            if (error.isEmpty()) {
                                error = getString(R.string.error_occured);
                            }
                            showResultScreen(getString(R.string.invalid_request), error + "");
                        } else if (event.equalsIgnoreCase("request.unauthorized")) {
                            if (error.isEmpty()) {
                                error = getString(R.string.error_occured);
                            }
                            showResultScreen(getString(R.string.request_unauthorized), error + "");
                        } else {
                            if (error.isEmpty()) {
                                error = getString(R.string.error_occured);
                            }
                            showResultScreen(getString(R.string.error), error + "");
                        }
                    } else {
                        //async
                        if (ShuftiVerifyActivity.verificationRequest != null) {
                            if (ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener() != null) {
                                ShuftiVerifyActivity.verificationRequest.getShuftiVerifyListener().verificationStatus(resultMap);
                            }
                        }
                        finish();
                    }

                } else {
                    // An empty reply in sync mode shows a generic error screen; the map was filled
                    // above with "Error Occurred" and the request's reference.
                    if (!asyncMode) {
                        if (errorResponse.isEmpty()) {
                            errorResponse = getString(R.string.error_occured);
                            showResultScreen(getString(R.string.error), errorResponse + "");
                        }
                    } else {
                        finish();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is no JSON (a proxy's error page, say) still ends on the error screen
                resultMap.put("event", "");
                resultMap.put("error", "Error Occurred");
                resultMap.put("body", errorResponse);
                showResultScreen(getString(R.string.error), getString(R.string.error_occured));
            }
        }
    }

    /**
     * Handles the status reply after the hosted page finishes. A body that is not JSON leaves an
     * empty object, so every field stays empty and the raw text is still passed on as "response".
     * finishWithError then sets error to an empty string before reporting, and a "request.pending"
     * event closes the screen after a short delay.
     */
    @Override
    public void onReceiveRequestStatus(String response) {
        resultMap.clear();
        if (response == null) {
            return;
        }
        String reference = "";
        String event = "";
        String error = "";
        String email = "";
        String declined_reason = "";
        String body = "";
        try {
            JSONObject json = new JSONObject();
            try {
                json = new JSONObject(response);
            } catch (Exception e) {
            }
            if (json.has("reference")) {
                try {
                    reference = json.getString("reference");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("event")) {
                try {
                    event = json.getString("event");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("error")) {
                try {
                    error = json.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("email")) {
                try {
                    email = json.getString("email");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (json.has("declined_reason")) {
                try {
                    declined_reason = json.getString("declined_reason");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            body = response;
        } catch (Exception e) {
            Log.e(logTag, "response parsing error: onReceiveRequestStatus");
            e.printStackTrace();
        }

        resultMap.put("reference", reference);
        resultMap.put("event", event);
        resultMap.put("error", error);
        resultMap.put("email", email);
        resultMap.put("declined_reason", declined_reason);
        resultMap.put("response", body);

        finishWithError("");
    }

    /**
     * Builds the result screen on the main thread, because the reply handlers may run elsewhere.
     * When the show_result_screen setting is "0", an accepted or declined event skips the screen
     * and is reported through onComplete; every other event still gets the screen. A
     * showPrivacyPolicy value other than "0" or "1" is passed on as "1".
     */
    public final void showResultScreen(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                freeMemory();
                fragmentContainer.setVisibility(View.GONE);
                if (SingeltonInterface.data.getshow_result_screen().equals("0") && !resultMap.isEmpty()) {
                    if (Objects.requireNonNull(resultMap.get("event")).equalsIgnoreCase("verification.accepted") || Objects.requireNonNull(resultMap.get("event")).equalsIgnoreCase("verification.declined")) {
                        onComplete();
                    } else {
                        removeAllFragments();
                        // The demo app also records which services were requested: face and
                        // document give "both", otherwise whichever of the two is present.
                        if (SingeltonInterface.data.getDemo_app()) {
                            if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("face") && ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document")) {
                                SingeltonInterface.data.setServices("both");
                            } else if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("face")) {
                                SingeltonInterface.data.setServices("face");
                            } else if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document")) {
                                SingeltonInterface.data.setServices("document");
                            }
                        }
                        if (showPrivacyPolicy.equalsIgnoreCase("0") || showPrivacyPolicy.equalsIgnoreCase("1")) {
                            showResultFragment(title, message, showPrivacyPolicy);
                        } else {
                            showResultFragment(title, message, "1");
                        }
                    }
                } else {
                    removeAllFragments();
                    if (SingeltonInterface.data.getDemo_app()) {
                        if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("face") && ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document")) {
                            SingeltonInterface.data.setServices("both");
                        } else if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("face")) {
                            SingeltonInterface.data.setServices("face");
                        } else if (ShuftiVerifyActivity.verificationRequest.getJsonObject().has("document")) {
                            SingeltonInterface.data.setServices("document");
                        }
                    }
                    if (showPrivacyPolicy.equalsIgnoreCase("0") || showPrivacyPolicy.equalsIgnoreCase("1")) {
                        showResultFragment(title, message, showPrivacyPolicy);
                    } else {
                        showResultFragment(title, message, "1");
                    }
                }
            }
        });
    }

    /**
     * Pushes the result tag so onBackPressed turns back into the cancel dialog, and registers this
     * activity for the fragment's completion callback.
     */
    public void showResultFragment(String title, String message, String show_privacy) {
        ResultFragment resultFragment = ResultFragment.newInstance(title, message, show_privacy);
        resultFragment.setVerificationComplete(ShuftiVerifyActivity.this);
        SingeltonInterface.data.getFragmentsSequence().add("tag_res_frag");
        FragmentHelper.addFragment(
                ShuftiVerifyActivity.this,
                resultFragment,
                R.id.rl_fragment_container,
                "tag_res_frag"
        );
        SingeltonInterface.data.setRl_fragment_container(fragmentContainer);
    }

    /**
     * True when the country name matches a line of the bioDoc.txt asset, ignoring case. The name
     * comes from the chosen country, otherwise from the detected country code turned into a name.
     * An unreadable asset, or no known country, gives false.
     */
    public final boolean isBioDocCountry() {
        BufferedReader reader = null;
        ArrayList<String> arraylist = new ArrayList<>();
        String countriesName = "";
        if (SingeltonInterface.data.getCountry() != null && !SingeltonInterface.data.getCountry().isEmpty()) {
            countriesName = SingeltonInterface.data.getCountry();
        } else {
            if (!SingeltonInterface.data.getMLCountry().equalsIgnoreCase("null") && !SingeltonInterface.data.getMLCountry().isEmpty()) {
                countriesName = Utils.getName(ShuftiVerifyActivity.this, SingeltonInterface.data.getMLCountry());
            }
        }
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("bioDoc.txt"), "UTF-8"));

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                arraylist.add(mLine);
            }
            for (int i = 0; i < arraylist.size(); i++) {
                if (arraylist.get(i).equalsIgnoreCase(countriesName)) {
                    return true;
                }
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Each show method below pushes its tag onto the shared list before adding the fragment,
     * keeping the list in step with what onBackPressed pops.
     */
    public void showSupportedTypesFragment(int tutType, JSONObject json, String captureMode) {
        Utils.sendLog("SPMOB24", null);
        SupportedTypesFragment supportedTypesFragment = SupportedTypesFragment.newInstance(tutType, json, captureMode);
        supportedTypesFragment.setTutorialState(this);
        supportedTypesFragment.setContext(ShuftiVerifyActivity.this);
        SingeltonInterface.data.getFragmentsSequence().add("tag_supported_type_frag");
        FragmentHelper.addFragment(
                ShuftiVerifyActivity.this,
                supportedTypesFragment,
                R.id.rl_fragment_container,
                "tag_supported_type_frag"
        );
    }

    /**
     * Live camera capture; the activity is both the fragment's owner and the listener that
     * receives the proof in onVideoRecorded.
     */
    public void showLiveDetectFragment(int tutType, String docType, boolean backside_modified) {
        logCaptureEvent("SPMOB27", ": auto_Capture Mode");
        LiveDetectFragmentLatest liveDetectFragmentLatest = LiveDetectFragmentLatest.newInstance(tutType, docType, backside_modified);
        liveDetectFragmentLatest.setInstance(this);
        liveDetectFragmentLatest.setVideoStateListener(this);
        SingeltonInterface.data.getFragmentsSequence().add("tag_camera_frag");
        FragmentHelper.addFragment(
                ShuftiVerifyActivity.this,
                liveDetectFragmentLatest,
                R.id.rl_fragment_container,
                "tag_camera_frag"
        );
    }

    /**
     * Lets the user pick capture, upload or record; its choice comes back through captureVideo.
     */
    public void showProofSelectFragment(int tutType, String docType) {
        Utils.sendLog("SPMOB23", null);
        ProofSelectorFragment proofSelectorFragment = ProofSelectorFragment.newInstance(tutType, docType, verificationMode);
        proofSelectorFragment.setTutorialState(this);
        SingeltonInterface.data.getFragmentsSequence().add("tag_prof_sel_frag");
        FragmentHelper.addFragment(
                ShuftiVerifyActivity.this,
                proofSelectorFragment,
                R.id.rl_fragment_container,
                "tag_prof_sel_frag"
        );
    }

    /**
     * Video capture: usingFacing true selects the front camera (face and consent), and the
     * fragment is kept for resetMediaCamera on cancel.
     */
    public final void showVideoFragment(boolean usingFacing, int tutType, boolean backside_modified) {
        logCaptureEvent("SPMOB27", ": Video Mode");
        this.cameraFragment = CameraRecordingFragment.newInstance(usingFacing, tutType, backside_modified, documentType, false);
        this.cameraFragment.setVideoStateListener(this);
        SingeltonInterface.data.getFragmentsSequence().add("tag_camera_frag");
        FragmentHelper.addFragment(
                ShuftiVerifyActivity.this,
                cameraFragment,
                R.id.rl_fragment_container,
                "tag_camera_frag"
        );
    }

    /**
     * Logs the capture event with the step name appended to the mode; an unknown step value logs
     * nothing.
     */
    public final void logCaptureEvent(String s, String mode) {
        if (tutorialType == 0) {
            Utils.sendLog(s, "FACE" + mode);
        } else if (tutorialType == 1) {
            Utils.sendLog(s, "DOCUMENT" + mode);
        } else if (tutorialType == 2) {
            Utils.sendLog(s, "ADDRESS" + mode);
        } else if (tutorialType == 3) {
            Utils.sendLog(s, "CONSENT" + mode);
        } else if (tutorialType == 4) {
            Utils.sendLog(s, "DOCUMENT TWO" + mode);
        }
    }

    /**
     * Upload screen; test IDs are offered only when show_test_ids was "1".
     */
    public void showUploadFragment(int tutType, String verificationMode, String docType, boolean backside_modified) {
        logCaptureEvent("SPMOB26", "");
        UploadFragment uploadFragment = UploadFragment.newInstance(tutType, verificationMode, docType, nationality, backside_modified, showTestIds.equals("1"));
        uploadFragment.setContext(ShuftiVerifyActivity.this);
        uploadFragment.setVideoStateListener(this);
        SingeltonInterface.data.getFragmentsSequence().add("tag_upload_frag");
        FragmentHelper.addFragment(
                ShuftiVerifyActivity.this,
                uploadFragment,
                R.id.rl_fragment_container,
                "tag_upload_frag"
        );
    }

    /**
     * Country picker for the current step; the type and capture mode are passed along so the step
     * can continue once a country is chosen.
     */
    public void showCountryFragment(int tutType, String docType, String captureMode) {
        Utils.sendLog("SPMOB25", null);
        CountrySelectionFragment countrySelectionFragment = CountrySelectionFragment.newInstance(ShuftiVerifyActivity.this, tutType, docType, captureMode);
        SingeltonInterface.data.getFragmentsSequence().add("tag_country_frag");
        FragmentHelper.addFragment(
                ShuftiVerifyActivity.this,
                countrySelectionFragment,
                R.id.rl_fragment_container,
                "tag_country_frag"
        );
    }

    /**
     * The consent screen is added without pushing a tag, so back pressed while it shows sees at
     * most one entry and opens the cancel dialog.
     */
    public void showConsentFragment() {
        Utils.sendLog("SPMOB22", null);
        ConsentFragment consentFragment = ConsentFragment.newInstance("title", "message");
        consentFragment.setConsentListener(ShuftiVerifyActivity.this);
        FragmentHelper.addFragment(
                ShuftiVerifyActivity.this,
                consentFragment,
                R.id.rl_fragment_container,
                "tag_consent_frag"
        );
    }

    /**
     * Single-button dialog that ends the session with a consent-limit error; it can open from
     * onCreate before any step.
     */
    public void showConsentTextLimitExceed() {
        try {
            Dialog dialog = new Dialog(ShuftiVerifyActivity.this);
            ShuftiVerifyActivity.customDialogInitialize(dialog, getString(R.string.limit_exceeded), getString(R.string.consent_text_limit_exceed), "", getString(R.string.exit), View.GONE, View.VISIBLE);
            positiveButton.setOnClickListener(view -> {
                finishWithError(" consent limit exceeded!");
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the hosted verification page returned with request.pending. The fragment container and
     * loader are hidden; JavaScript is on and caching off; the progress overlay stays until
     * myWebClient reports the page finished.
     */
    private class VerificationUrlRunnable implements Runnable {
        private final String urlHere;

        public VerificationUrlRunnable(String urlHere) {
            this.urlHere = urlHere;
        }

        @Override
        public void run() {
            fragmentContainer.setVisibility(View.GONE);

            loaderWebView.setVisibility(View.GONE);

            webViewLayout.setWebViewClient(new myWebClient());
            webViewLayout.setWebChromeClient(new FileWebChromeClient());

            WebSettings webSettings = webViewLayout.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            progressUpdateLayout.setVisibility(View.VISIBLE);
            webViewLayout.loadUrl(urlHere);
        }
    }

    /**
     * The three runnables below open the NFC dialog on the main thread for the named step.
     */
    class DocumentNfcDialogRunnable implements Runnable {
        public DocumentNfcDialogRunnable() {
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void run() {
            NfcDialog.createDialog(ShuftiVerifyActivity.this, "document");
        }
    }

    class DocumentTwoNfcDialogRunnable implements Runnable {
        public DocumentTwoNfcDialogRunnable() {
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void run() {
            NfcDialog.createDialog(ShuftiVerifyActivity.this, "document_two");
        }
    }

    class AddressNfcDialogRunnable implements Runnable {
        public AddressNfcDialogRunnable() {
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void run() {
            NfcDialog.createDialog(ShuftiVerifyActivity.this, "address");
        }
    }

    /**
     * Counts services with a precedence: consent first, then document two, then document, then
     * face or address only when neither document nor consent is present. For example, document
     * plus face counts 1, while face plus address counts 2.
     */
    private class ServiceCountRunnable implements Runnable {
        private final JSONObject jsonHere;

        public ServiceCountRunnable(JSONObject jsonHere) {
            this.jsonHere = jsonHere;
        }

        @Override
        public void run() {
            int count = 0;


            if (jsonHere.has("consent")) {
                count++;

            }
            if (jsonHere.has("document_two") && !jsonHere.has("consent")) {
                count++;

            }
            if ((jsonHere.has("document") && !jsonHere.has("consent") && !jsonHere.has("document_two"))) {
                count++;

            }
            if ((jsonHere.has("face") && !jsonHere.has("consent") && !jsonHere.has("document") && !jsonHere.has("document_two"))) {
                count++;

            }
            if ((jsonHere.has("address") && !jsonHere.has("consent") && !jsonHere.has("document") && !jsonHere.has("document_two"))) {
                count++;

            }


        }
    }

    /**
     * OkHttp calls these methods on its own socket thread; only onMessage touches activity state,
     * and it does so on the main thread.
     */
    public final class NfcSocketListener extends WebSocketListener {

        @Override
        public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
            super.onOpen(webSocket, response);
            Utils.sendLog("SPMOB35", null);
        }

        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
            super.onMessage(webSocket, text);
            // Handled on the main thread, as the answer's time-out is, so only one of them goes on
            runOnUiThread(() -> {
                try {
                    // Only the first message is processed, and not while the activity is
                    // finishing.
                    if (nfcState.equalsIgnoreCase("idle")) {
                        nfcState = "received";
                        nfcResponseJson = new JSONObject(text);
                        if (!isFinishing()) {
                            processNfcResult(ShuftiVerifyActivity.this);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * A failure is only logged; if a frame was sent, the time-out posted by sendNfcFrame still
         * ends the wait.
         */
        @Override
        public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
            super.onFailure(webSocket, t, response);
            if (response != null) {
                Utils.sendLog("SPMOB19", "onFailure: " + response.message());
            } else {
                Utils.sendLog("SPMOB19", "onFailure");
            }
        }

        @Override
        public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            super.onClosed(webSocket, code, reason);
            // The two close reasons the activity sends itself are logged as expected closes; any
            // other reason is logged as a failure.
            if (reason.equals("sp_sdk_timeout") || reason.equals("sp_sdk_received")) {
                Utils.sendLog("SPMOB36", null);
            } else {
                Utils.sendLog("SPMOB19", "onClosed: " + reason);
            }
        }
    }

    /**
     * Serves file inputs on the hosted page with a chooser that offers any openable file plus,
     * when a camera app and a temporary file are available, a photo. An earlier unanswered request
     * is answered with null first. The result arrives in onActivityResult with code 1.
     */
    public class FileWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
            if (ShuftiVerifyActivity.this.filePathCallback != null) {
                ShuftiVerifyActivity.this.filePathCallback.onReceiveValue(null);
                ShuftiVerifyActivity.this.filePathCallback = null;
            }
            ShuftiVerifyActivity.this.filePathCallback = filePathCallback;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = ShuftiVerifyActivity.createTempImageFile(ShuftiVerifyActivity.this, Utils.getLogFilePrefix(), ".png");
                    takePictureIntent.putExtra("PhotoPath", photoPath);
                } catch (Exception ex) {
                    // Error occurred while creating the File
                    Utils.sendLog("SPMOB18", ex.getMessage());
                }
                // On Lollipop and later the camera gets a content URI from the app's FileProvider
                // for the temporary file; without a file the photo option is left out.
                if (photoFile != null) {
                    Uri photoURI = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        photoURI = FileProvider.getUriForFile(ShuftiVerifyActivity.this, fileProviderAuthority, photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                } else {
                    takePictureIntent = null;
                }
            }
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("*/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "File chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, 1);

            return true;
        }
    }
}
