/*
 * Drives a camera capture screen for face, document, address and consent images. onCreateView
 * reads the arguments, wires the views and buttons, calls setupInstructions to pick the mode and
 * open a WebSocket, and binds CameraX through bindCamera. Each frame goes through processImage,
 * which crops and rotates it and starts a FrameUploadTask; that task sends one frame at a time
 * over the socket and acts on the reply SocketListener stored. The fields uploadState,
 * responseState, response, imageCaptured and socketOpen, plus the static socket and closeReason,
 * are shared across the UI thread, the background task and the socket callbacks. setInstance must
 * run before onCreateView because appContext is used there.
 */
package com.solvania.sdk.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaActionSound;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.t0_2;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.shuftipro.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.common.util.concurrent.ListenableFuture;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.solvania.sdk.AutoML.FocusView;
import com.solvania.sdk.AutoML.GraphicOverlay;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.cloud.HttpConnectionHandler;
import com.solvania.sdk.listeners.VideoListener;
import com.solvania.sdk.utils.Utils;

import app.dallefen.ui.WebSocketBooleanCallback;
import app.dallefen.ui.WebSocketFloatCallback;
import app.dallefen.ui.LiveDetectStartClickListener;
import app.dallefen.ui.LiveDetectFrameAnalyzer;
import app.dallefen.ui.AutoCaptureRunnable;
import app.dallefen.ui.ShowImageRunnable;
import app.dallefen.ui.ShowCapturedImageRunnable;
import app.dallefen.ui.FadeInAnimatorListener;
import app.dallefen.ui.ErrorTextRunnable;
import app.dallefen.ui.LiveDetectCancelListener;
import app.dallefen.ui.LiveDetectCountDownTimer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDetectFragmentLatest extends Fragment {
    /**
     * Static, so every instance shares one socket, and closeSocketConnection and
     * checkSocketConnection act on whichever socket was opened last.
     */
    public static WebSocket socket;
    /**
     * Moves from "idle" to "isSent" when a frame is sent. It goes back to "idle" once a rejected
     * reply is handled, so only one frame waits for an answer at a time.
     */
    public String uploadState = "idle";
    /**
     * SocketListener.onMessage sets this to "received" after storing response. FrameUploadTask
     * reads response only in that state.
     */
    public String responseState = "idle";
    /**
     * Taken from an accepted document reply, and copied into SingeltonInterface data on the first
     * preview when the demo flag is set.
     */
    public String country = "";
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;

    /**
     * Switched to "AutoCapture" when a server-accepted frame arrives. The OK button reports one
     * label or the other based on this value.
     */
    public String captureMode = "manual";
    public VideoListener videoListener;

    public ProcessCameraProvider cameraProvider;
    public Preview preview;
    public Camera camera;
    public View bottomSheetView;
    public BottomSheetDialog instructionDialog;

    public ImageView instructionImage1,instructionImage2,instructionImage3;

    public TextView instructionText1,instructionText2,instructionText3;
    public TextView instructionHeading;
    public ImageView closeButton;
    public ImageView captureButton;
    public ImageView flashButton;
    public ImageView helpButton;
    public Button okButton;
    public Button retakeButton;
    public Animator fadeAnimator;
    /**
     * Static. cancelTimer tolerates null here, but the restart button calls start on it directly.
     */
    public static LiveDetectCountDownTimer countdownTimer;
    /**
     * Holds the reason given to the last closeSocketConnection. The four sp_sdk_ values mark an
     * intentional close and block reconnection in checkSocketConnection; connectSocket clears it.
     */
    public static String closeReason = "";
    public Button cropRectangle;
    public String supportedTypes;

    public int verificationType;
    public int retryCount = 0;
    public String proofSide = "front";
    public String proofName;
    public String errorKey = "";
    public JSONObject response;

    public boolean torchOn = false;
    public boolean frontCamera = false;
    public boolean showInstructions = true;
    public boolean isBackSide = false;
    public boolean imageCaptured = false;
    public boolean timedOut = false;
    public boolean previewShown = false;
    /**
     * Lets onClosing and onClosed log a close only once per connection; connectSocket and the
     * retake listener reset it.
     */
    public boolean socketClosedHandled = false;
    /**
     * Set true in onOpen. It becomes false only on failure or on a close that is not intentional,
     * and checkSocketConnection reconnects while it is false.
     */
    public boolean socketOpen;

    public ImageView resultImage;
    public LinearLayout flashContainer;
    public ConstraintLayout imagePreviewLayout;
    public RelativeLayout captureContainer,retakeContainer,topContainer;
    public ConstraintLayout faceInstructionsLayout,textualDocLayout,textualFaceLayout;
    public ConstraintLayout docInstructionsLayout;
    public ConstraintLayout timerLayout,errorLayout;
    public TextView tryPassportButton;
    public TextView timer,error_text;
    public TextView timerRestartButton;
    public CircularProgressBar progressBar;
    public TextView previewText,supportedTypesText,previewSubText;
    public TextView modelTv;
    public PreviewView previewView;
    public View indicatorOne, indicatorTwo, indicatorThree, indicatorFour,sideIndicatorOne, sideIndicatorTwo, sideIndicatorThree, sideIndicatorFour;
    public FocusView focusView;
    /**
     * Written by processImage and read by the capture button and FrameUploadTask. They hold the
     * latest frame, so they stay null until the first frame has been processed.
     */
    public Bitmap sentFrame, rotatedFrame, croppedBitmap,rotatedDocFrame;
    /**
     * Static result of ImagetoBase64, read by the OK button when it reports the capture.
     */
    public static String imageBase64;
    /**
     * Starts at 5000 ms; setupInstructions and the retake listener lower it to 500 for manual
     * modes and retakes.
     */
    public double captureTimeout = TimeUnit.MILLISECONDS.toMillis(5000);
    public long startTime;
    public long createdAt = System.currentTimeMillis();
    /**
     * Becomes false after a capture, so later FrameUploadTask runs skip the socket; the retake
     * listener sets it back to true.
     */
    public Boolean showPreview = true;
    public Boolean connecting = false;
    public static Context appContext;

    /**
     * Milliseconds before AutoCaptureRunnable runs after bindCamera: 5000 by default, 0 for a back
     * side and 1000 after a retake.
     */
    public int captureDelay;
    /**
     * Last text passed to showErrorMessage. An equal message is not shown again until this is
     * cleared.
     */
    public String lastMessage = "";
    /**
     * False for consent and non-card address captures. In those modes processImage never starts an
     * upload, and the timer, progress bar and restart button stay hidden.
     */
    public boolean timerEnabled = true;

    /**
     * Packs the mode, the supported document type and the back-side flag into the arguments that
     * onCreateView reads back.
     */
    public static LiveDetectFragmentLatest newInstance(int verificationType, String support, boolean backside) {
        LiveDetectFragmentLatest fragment = new LiveDetectFragmentLatest();
        Bundle args = new Bundle();
        args.putInt("verification_type", verificationType);
        args.putString("user_supported_type", support);
        args.putBoolean("BackSide", backside);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Face captures (type 0) are compressed at JPEG quality 50 and all others at 100. The Base64
     * text has no line breaks and is stored in the static imageBase64.
     */
    public void ImagetoBase64(Bitmap resizedBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        if (verificationType == 0) {
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        } else {
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        }

        byte[] byteArray = byteArrayOutputStream.toByteArray();
        imageBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Sets the four corner indicators together; bindCamera sets the side indicators separately.
     */
    public final void setIndicatorsVisibility(int visibility) {
        indicatorOne.setVisibility(visibility);
        indicatorTwo.setVisibility(visibility);
        indicatorThree.setVisibility(visibility);
        indicatorFour.setVisibility(visibility);
    }

    // Reopens the socket when it dropped on its own, not when it was closed on purpose
    public static void checkSocketConnection(LiveDetectFragmentLatest fragment) {
        // Only these four reasons count as intentional. The empty reason that connectSocket leaves
        // behind allows a reconnect.
        boolean closedByApp = closeReason.equals("sp_sdk_timeout") || closeReason.equals("sp_sdk_captured")
                || closeReason.equals("sp_sdk_backpress") || closeReason.equals("sp_sdk_manual");
        // Every condition must hold: nothing captured, socket not open, both network checks
        // passing, no intentional close, and a socket created at least once. As a result, the
        // first connection always comes from connectSocket itself.
        if (!fragment.imageCaptured && !fragment.socketOpen && HttpConnectionHandler.networkAvailable(appContext)
                && Utils.isNetworkOnline(appContext) && !closedByApp && socket != null) {
            fragment.connectSocket();
        }
    }

    /**
     * Fades a visible error layout out over 1000 ms and posts ErrorTextRunnable after the same
     * 1000 ms, so the new text lands once the fade ends. A message equal to previousMessage, or a
     * detached fragment, skips both steps; calling twice with the same text shows it once.
     * lastMessage is updated in every case.
     */
    public static void showErrorMessage(LiveDetectFragmentLatest fragment, String message, String previousMessage) {
        if (!message.equals(previousMessage) && fragment.getActivity() != null) {
            if (fragment.errorLayout.getVisibility() == View.VISIBLE) {
                fragment.errorLayout.animate()
                        .alpha(0.1f)
                        .setDuration(1000)
                        .setListener(new FadeInAnimatorListener(fragment));
            }
            new Handler().postDelayed(new ErrorTextRunnable(fragment, message), 1000);
        }
        fragment.lastMessage = message;
    }

    /**
     * Runs the server round trip for one processed frame off the UI thread. The background step
     * returns a Bitmap only when a reply accepts a frame, and onPostExecute then moves the screen
     * to the captured state.
     */
    @SuppressLint("StaticFieldLeak")
    public final class FrameUploadTask extends AsyncTask<String, Integer, Bitmap> {
        public final LiveDetectFragmentLatest fragment = LiveDetectFragmentLatest.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            String token = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            String capturedImageBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);

            String reference = null;
            // If reading the reference throws, token is still null when it is hashed, and
            // reference goes out as null.
            try {
                reference = SingeltonInterface.data.getReference();
                token = capturedImageBase64 + reference + "TOKEN_SALT_PLACEHOLDER";
            } catch (Exception e) {
                e.printStackTrace();
            }
            token = Utils.sha256(token);

            // After a capture showPreview is false, so late runs skip the socket entirely and
            // return null.
            if (showPreview) {
                if (verificationType == 0) {
                    JSONObject requestData = new JSONObject();
                    try {
                        requestData.put("reference", reference);
                        requestData.put("token", token);
                        requestData.put("source", "SDK");
                        requestData.put("frame", capturedImageBase64);

                        // Reopens a socket that dropped on its own before trying to send.
                        checkSocketConnection(LiveDetectFragmentLatest.this);
                        // A run that finds "isSent" skips sending and only checks for a reply,
                        // keeping a single frame in flight.
                        if (uploadState.equalsIgnoreCase("idle")) {
                            // Keeps the full rotated frame that goes with the frame being sent.
                            sentFrame = rotatedFrame;
                            // Removes every backslash from the serialized JSON before sending.
                            String req = requestData.toString().replaceAll("\\\\", "");
                            socket.send(req);
                            uploadState = "isSent";
                        }

                        // The result is compared as text. "true" returns the frame the server sent
                        // back, decoded from Base64 into a Bitmap.
                        if(responseState.equalsIgnoreCase("received")){
                            errorKey = response.getString("error_key");
                            String result = response.getString("result");

                            if(result.equalsIgnoreCase("true")){
                                String frame = response.getString("frame");
                                byte[] decoded = Base64.decode(frame, Base64.NO_WRAP);
                                return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                            }
                            // A rejected reply runs the error check on the UI thread, then both
                            // states return to "idle" so the next run sends a fresh frame.
                            requireActivity().runOnUiThread(new DelayedErrorKeyCheck(this));
                            responseState = "idle";
                            uploadState = "idle";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    JSONObject requestData = new JSONObject();

                    supportedTypes.replace("_", "");

                    try {
                        requestData.put("reference", reference);
                        requestData.put("token", token);
                        requestData.put("frame", capturedImageBase64);
                        requestData.put("source", "SDK");
                        requestData.put("proof_name", proofName);
                        requestData.put("supported_types", supportedTypes);
                        requestData.put("country", SingeltonInterface.data.getCountry());

                        checkSocketConnection(LiveDetectFragmentLatest.this);
                        // Document frames are also sent only while the SingeltonInterface internet
                        // flag is set.
                        if (uploadState.equalsIgnoreCase("idle") && SingeltonInterface.data.getIsInternetConnected()) {
                            socket.send(requestData.toString().replaceAll("\\\\", ""));
                            uploadState = "isSent";
                        }

                        if(responseState.equalsIgnoreCase("received")){
                            errorKey = response.getString("error_key");
                            String result = response.getString("result");

                            // Acceptance needs both result "true" and a side equal to proofSide.
                            // For example, a "back" reply while proofSide is "front" is handled as
                            // a rejection.
                            if(result.equalsIgnoreCase("true")){
                                String side = response.getString("side");
                                if(side.equalsIgnoreCase(proofSide)) {

                                    response.getString("back_exists");

                                    // Country and document type are stored only when a frame is
                                    // accepted.
                                    country = response.getString("country");
                                    SingeltonInterface.data.setDemoSupType(response.getString("document_type"));
                                    String frame = response.getString("frame");
                                    byte[] decoded = Base64.decode(frame, Base64.NO_WRAP);
                                    return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                                }
                            }
                            requireActivity().runOnUiThread(new DelayedErrorMsgCheck(this));
                            responseState = "idle";
                            uploadState = "idle";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Null means no accepted frame yet, and onPostExecute then leaves the screen
            // unchanged.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread. A null result or a detached fragment leaves everything as it
            // is.
            if (getActivity() != null && result != null) {
                // Stops the countdown, closes the instruction sheet and marks the capture as
                // automatic for the OK button.
                cancelTimer();
                instructionDialog.cancel();
                captureMode = "AutoCapture";

                if (verificationType == 0) {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            focusView.setBackgroundResource(R.drawable.green_oval);
                            cropRectangle.setBackgroundResource(R.drawable.ic_doc_bg_green);
                        }
                    });

                    // The green outline stays for 500 ms before ShowImageRunnable runs.
                    Handler handler = new Handler();
                    ShowImageRunnable showImageRunnable = new ShowImageRunnable(LiveDetectFragmentLatest.this);
                    handler.postDelayed(showImageRunnable, 500);

                } else {
                    // Because firstPreview is static, the rectangle is turned green only once
                    // until onCreateView or a retake sets the flag again.
                    if (firstPreview) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cropRectangle.setBackgroundResource(R.drawable.ic_doc_bg_green);
                            }
                        });
                        firstPreview = false;
                    }

                    Handler handler1 = new Handler();
                    // The server's frame, not the local crop, is what gets passed on for display.
                    ShowCapturedImageRunnable showCapturedImageRunnable = new ShowCapturedImageRunnable(LiveDetectFragmentLatest.this, result);
                    handler1.postDelayed(showCapturedImageRunnable, 500);
                }
            }
        }
    }

    public final void hideErrorLayout() {
        // Stops the view animation and then removes the error box from the layout.
        errorLayout.clearAnimation();
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Resets all per-connection state before opening a new socket, so a stale reply or close
     * reason from the previous connection is not acted on. Each call builds a new OkHttpClient
     * with caching off. The URL is a base taken from a system property, with a built-in default,
     * followed by "face" for type 0 or "document" for every other type. The call returns at once
     * and onOpen sets socketOpen later; exceptions are only printed.
     */
    public final void connectSocket() {
        try {
            connecting = true;
            socketClosedHandled = false;
            closeReason = "";
            uploadState = "idle";
            responseState = "idle";
            response = null;
            // The previous socket reference is dropped before the new one is assigned.
            socket = null;
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .cache(null)
                    .build();
            Request request = new Request.Builder()
                    .addHeader("Cache-Control", "no-cache")
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .url(System.getProperty("solvania.captureSocketUrl", "wss://ac.verification.example/") + ((verificationType == 0) ? "face" : "document"))
                    .build();
            WebSocketListener listener = new SocketListener();
            socket = client.newWebSocket(request, listener);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void setupInstructions(){
        // Modes by verificationType: 0 is face, 1 and 4 are documents, 2 is address and 3 is
        // consent; any other value, such as the fallback 90, changes nothing here. The retake
        // listener calls this method again, so each step must be safe to repeat.
        switch (verificationType) {
            case 0:
                connectSocket();
                modelTv.setText(getString(R.string.face_position));

                faceInstructionsLayout.setVisibility(View.VISIBLE);
                docInstructionsLayout.setVisibility(View.GONE);

                instructionHeading.setText(Html.fromHtml(getString(R.string.face_instructions)));

                flashButton.setVisibility(View.GONE);
                break;
            case 1:
                connectSocket();
                instructionHeading.setText(Html.fromHtml(getString(R.string.doc_instructions)));
                break;
            case 2:
                faceInstructionsLayout.setVisibility(View.VISIBLE);
                docInstructionsLayout.setVisibility(View.GONE);
                instructionImage1.setBackgroundResource(R.drawable.image_address);
                instructionImage2.setBackgroundResource(R.drawable.image_address_avoid_blur);
                instructionImage3.setBackgroundResource(R.drawable.image_address_avoid_cropped);
                instructionText1.setText(R.string.address_four_corners_shown);
                instructionText2.setText(R.string.avoid_blur);
                instructionText3.setText(R.string.avoid_cropped);
                instructionHeading.setText(Html.fromHtml(getString(R.string.address_instructions)));

                // Card-like supported types keep automatic capture over the socket. Any other type
                // switches to manual capture with the timer off and a 500 ms timeout.
                if (supportedTypes.equalsIgnoreCase("id_card") || supportedTypes.equalsIgnoreCase("passport") || supportedTypes.equalsIgnoreCase("driving_license") || supportedTypes.equalsIgnoreCase("credit_or_debit_card")) {
                    connectSocket();
                } else {
                    timer.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    timerRestartButton.setVisibility(View.GONE);
                    timerEnabled = false;
                    cancelTimer();
                    captureTimeout = 500;
                    modelTv.setVisibility(View.VISIBLE);
                    // Marks any existing socket as closed on purpose, so checkSocketConnection
                    // will not reopen it.
                    closeSocketConnection("sp_sdk_manual");
                    modelTv.setText(getString(R.string.doc_front));
                    captureDelay = 5000;
                }
                break;
            case 3:
                faceInstructionsLayout.setVisibility(View.VISIBLE);
                docInstructionsLayout.setVisibility(View.GONE);
                // Widens the first consent example image to 850 pixels.
                instructionImage1.getLayoutParams().width = 850;
                instructionImage1.setBackgroundResource(R.drawable.image_consent);
                instructionImage2.setBackgroundResource(R.drawable.image_consent_avoid_blur);
                instructionImage3.setBackgroundResource(R.drawable.image_consent_avoid_cropped);
                instructionText1.setText(R.string._4_corners_shown_all_data_visible);
                instructionText2.setText(R.string.avoid_blur);
                instructionText3.setText(R.string.avoid_cropped);
                timer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                timerRestartButton.setVisibility(View.GONE);
                timerEnabled = false;
                cancelTimer();
                captureTimeout = 500;
                modelTv.setVisibility(View.VISIBLE);
                flashButton.setVisibility(View.GONE);
                instructionHeading.setText(Html.fromHtml(getString(R.string.consent_instructions)));
                // Combines a string resource with the consent text, in quotes on its own line.
                modelTv.setText(getString(R.string.consent_model_tv_text_img) + "\n" + "\"" + SingeltonInterface.data.getconsentText() + "\"");
                break;
            case 4:
                connectSocket();
                instructionHeading.setText(Html.fromHtml(getString(R.string.doc_two_instructions)));
                break;
        }

        // The text instruction type hides the image instructions and shows the text layout for
        // documents or for faces.
        if (SingeltonInterface.data.getInstruction_type().equalsIgnoreCase("text")) {
            instructionDialog.findViewById(R.id.ins_scrollview).setVisibility(View.GONE);
            instructionHeading.setVisibility(View.GONE);
            instructionDialog.findViewById(R.id.inst_bottom_sheet).setBackgroundTintList(getContext().getResources().getColorStateList(R.color.dark_background));
            closeButton.setImageTintList(getContext().getResources().getColorStateList(R.color.camera_icon_color));

            if (verificationType != 0) {
                textualDocLayout.setVisibility(View.VISIBLE);
            } else {
                textualFaceLayout.setVisibility(View.VISIBLE);
            }
        }

        // The back side skips the instruction sheet and starts auto-capture with no delay. The
        // front side shows the sheet only while showInstructions is true, and the retake listener
        // sets it to false.
        if (isBackSide) {
            modelTv.setText(getString(R.string.doc_back));
            proofSide = "back";
            proofName = "additional_proof";
            captureDelay = 0;
        } else {
            if (showInstructions) {
                showInstructionSheet();
            }
            proofSide = "front";
            proofName = "proof";
        }
    }

    public final void showInstructionSheet(){
        // Opens the sheet fully expanded with the collapsed state skipped. Its minimum height is
        // the screen height minus 100 pixels, so a 2400-pixel screen gives 2300.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
        CoordinatorLayout bottomSheet = instructionDialog.findViewById(R.id.inst_bottom_sheet);
        int desiredHeight = Resources.getSystem().getDisplayMetrics().heightPixels - 100;
        bottomSheet.setMinimumHeight(desiredHeight);
        instructionDialog.show();
    }

    public final void showHelp(ImageView imageView, boolean ins){
        // Cancels any running fade and hides imageView through its alpha. With ins true it also
        // disables capture and flash and opens the sheet. In every case the sheet's close button
        // gets a LiveDetectStartClickListener for imageView; bindCamera passes false only to
        // install that listener.
        if(fadeAnimator != null) fadeAnimator.cancel();
        imageView.setAlpha(0f);
        if(ins){
            helpButton.setVisibility(View.INVISIBLE);
            captureButton.setClickable(false);
            flashContainer.setClickable(false);
            showInstructionSheet();
        }
        closeButton.setOnClickListener(new  LiveDetectStartClickListener(this, imageView));
    }

    /**
     * Receives socket events on OkHttp's own threads and only writes fields. FrameUploadTask picks
     * up the results on its next run.
     */
    public final class SocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            socketOpen = true;
            // Logs a different code for back-side, face and front-side document connections.
            if (isBackSide) {
                Utils.sendLog("SPMOB32", null);
            } else {
                Utils.sendLog((verificationType == 0) ? "SPMOB28" : "SPMOB30", null);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            try {
                // The reply is kept and flagged as received only if it parses and has error_key;
                // otherwise the previous state stays.
                response = new JSONObject(text);
                errorKey = response.getString("error_key");
                responseState = "received";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            // Both onClosing and onClosed can fire for one close, so the flag lets only the first
            // do the work.
            if (socketClosedHandled) return;
            socketClosedHandled = true;
            if (isBackSide) {
                Utils.sendLog("SPMOB33", null);
            } else {
                Utils.sendLog((verificationType == 0) ? "SPMOB29" : "SPMOB31", null);
            }
            // Intentional closes and closes after a capture leave socketOpen untouched. Any other
            // reason marks the socket down, so the next frame triggers a reconnect.
            if (reason.equals("sp_sdk_timeout") || reason.equals("sp_sdk_captured") || reason.equals("sp_sdk_backpress") || reason.equals("sp_sdk_manual") || imageCaptured) {
                return;
            }
            Utils.sendLog("SPMOB18", "onClosed: " + reason);
            socketOpen = false;

        }

        @Override
        public void onClosed(WebSocket webSocket, int code, @NonNull String reason) {
            super.onClosed(webSocket, code, reason);
            // Same guard and handling as onClosing, so whichever callback arrives first logs the
            // close.
            if (socketClosedHandled) return;
            socketClosedHandled = true;
            if (isBackSide) {
                Utils.sendLog("SPMOB33", null);
            } else {
                Utils.sendLog((verificationType == 0) ? "SPMOB29" : "SPMOB31", null);
            }
            if (reason.equals("sp_sdk_timeout") || reason.equals("sp_sdk_captured") || reason.equals("sp_sdk_backpress") || reason.equals("sp_sdk_manual") || imageCaptured) {
                return;
            }
            Utils.sendLog("SPMOB18", "onClosed: " + reason);
            socketOpen = false;
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            // Failure always marks the socket down; whether it reopens still depends on
            // closeReason and the other checks in checkSocketConnection.
            super.onFailure(ws, t, response);
            if(response != null) {
                Utils.sendLog("SPMOB18", "onFailure: " + response.message());
            } else {
                Utils.sendLog("SPMOB18", "onFailure");
            }
            socketOpen = false;
        }
    }


    /**
     * Static and shared by all instances. onCreateView and the retake listener set it true, and
     * onPostExecute clears it after the first green rectangle.
     */
    public static boolean firstPreview = true;

    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        // Rotates the whole bitmap with filtering. createBitmap fits the result to the rotated
        // bounds, so a 1024x768 frame turned 90 degrees comes back 768x1024.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public void setAfterGetImage(Bitmap imageBitmap){
        // Puts the screen into the captured state. Setting imageCaptured stops both reconnection
        // and the down-marking in the socket close callbacks. It then turns the torch off, saves
        // the bitmap, shows the preview and swaps the capture controls for the retake controls.
        // camera must already be bound.
        torchOn = false;
        imageCaptured = true;

        camera.getCameraControl().enableTorch(false);
        flashButton.setImageResource(R.drawable.ic_flash_off_white);
        helpButton.setVisibility(View.GONE);
        // Saved under the app's private files directory in IdCapture/Files. Names have minute
        // resolution, so two captures in the same minute get the same file name.
        final File mediaStorageDir = new File(appContext.getFilesDir(), "IdCapture" + File.separator + "Files");
        File imageFile = null;
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
            String imageFileName = "MI_" + timeStamp + ".jpg";
            imageFile = new File(mediaStorageDir.getPath() + File.separator + imageFileName);
        }
        if (imageFile == null) {
            Log.d("ContentValues", "Error creating media file, check storage permissions: ");
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                Log.d("ContentValues", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("ContentValues", "Error accessing file: " + e.getMessage());
            }
        }
        // Front-camera face images are mirrored with flip; every other image is shown as captured.
        if (showPreview) {
            imagePreviewLayout.setVisibility(View.VISIBLE);
            resultImage.setVisibility(View.VISIBLE);

            if (verificationType == 0){
                if(frontCamera) {
                    resultImage.setImageBitmap(flip(imageBitmap));
                } else {
                    resultImage.setImageBitmap(imageBitmap);
                }
            }else{
                resultImage.setImageBitmap(imageBitmap);
            }

        }
        showPreview = false;
        modelTv.setVisibility(View.GONE);
        hideErrorLayout();
        timer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        timerRestartButton.setVisibility(View.GONE);

        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Converts 120 dp to pixels with rounding; at density 2.75 this gives (int)(330 + 0.5) =
        // 330.
        int pixel= (int) (120 * scale + 0.5f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pixel);
        topContainer.setLayoutParams(params);
        topContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // previewShown makes the shutter sound, log and preview texts happen once per capture; the
        // retake listener resets it.
        if (previewShown == false) {
            previewShown = true;
            MediaActionSound sound = new MediaActionSound();
            sound.play(MediaActionSound.SHUTTER_CLICK);
            if(verificationType == 0){
                Utils.sendLog("SPMOB34", null);
                previewText.setText(getString(R.string.face_clear));
                previewSubText.setText(getString(R.string.face_preview_text));
            } else if (verificationType == 3) {
                Utils.sendLog("SPMOB34", null);
                modelTv.setVisibility(View.GONE);
            } else {
                Utils.sendLog("SPMOB34", null);
            }
            if(SingeltonInterface.data.getDemo_app()){
                SingeltonInterface.data.setMLCountry(country);
            }
        }

        captureContainer.setVisibility(View.GONE);
        retakeContainer.setVisibility(View.VISIBLE);
    }

    public void showImage(Bitmap croppedBitmap) {
        // Closes with "sp_sdk_captured" before anything else so the close counts as intentional,
        // then stores the Base64 copy and updates the screen. The bitmap must not be null.
        closeSocketConnection("sp_sdk_captured");
        ImagetoBase64(croppedBitmap);
        setAfterGetImage(croppedBitmap);
    }

    public static void cancelTimer() {
        // Null-safe, since the timer may never have been created.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    public static void closeSocketConnection(String reason) {
        // Sends close code 1000, a normal WebSocket closure, with the reason. closeReason is
        // recorded only when a socket exists; otherwise it keeps its previous value.
        if (socket != null) {
            socket.close(1000, reason);
            closeReason = reason;
        }
    }

    public static Bitmap flip(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors the image left to right.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, reads the arguments, builds the instruction sheet and finds its
        // views, finds the camera views, then runs setupInstructions and registers camera binding
        // and the click handlers. The order matters: setupInstructions uses views found above and
        // may change captureDelay, timerEnabled and captureTimeout, which bindCamera reads later.
        View view = inflater.inflate(R.layout.activity_auto_capture, container, false);
        timer = view.findViewById(R.id.timer);
        // Text and progress both start at 60 with a maximum of 60, so the ring starts full.
        timer.setText("60");
        progressBar = view.findViewById(R.id.circularProgressBar);
        progressBar.setProgress(60);
        progressBar.setProgressMax(60);
        progressBar.setProgressBarColor(getResources().getColor(R.color.color_success_green));
        progressBar.setBackgroundProgressBarColor(Color.WHITE);
        progressBar.setProgressBarWidth(2);
        progressBar.setBackgroundProgressBarWidth(2);
        progressBar.setRoundBorder(false);
        progressBar.setStartAngle(0);
        progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_RIGHT);

        Bundle bundle = getArguments();
        // Reset so that the first accepted document frame on this screen turns the rectangle
        // green.
        firstPreview = true;
        if (bundle != null) {
            // A missing type falls back to 90, which matches no mode; an empty supported type
            // becomes "id_card".
            verificationType = bundle.getInt("verification_type", 90);
            supportedTypes = bundle.getString("user_supported_type");
            if (supportedTypes.isEmpty()) {
                supportedTypes = "id_card";
            }
            isBackSide = bundle.getBoolean("BackSide", false);
        }

        //Instruction Sheet
        instructionDialog = new BottomSheetDialog(requireActivity(), R.style.instBottomSheet);
        bottomSheetView = LayoutInflater.from(requireActivity()).inflate(R.layout.instruction_bottom_sheet, null);
        instructionDialog.setContentView(bottomSheetView);
        instructionDialog.setOnCancelListener(new LiveDetectCancelListener(this));
        instructionDialog.setCanceledOnTouchOutside(false);
        docInstructionsLayout = instructionDialog.findViewById(R.id.doc_instructions);
        faceInstructionsLayout = instructionDialog.findViewById(R.id.facial_instructions);
        textualDocLayout = instructionDialog.findViewById(R.id.textual_doc_instructions);
        textualFaceLayout = instructionDialog.findViewById(R.id.textual_facial_instructions);
        instructionHeading = instructionDialog.findViewById(R.id.instruction_top_heading);
        closeButton = instructionDialog.findViewById(R.id.cross);
        instructionImage1 = instructionDialog.findViewById(R.id.face_ins_1);
        instructionImage2 = instructionDialog.findViewById(R.id.face_ins_2);
        instructionImage3 = instructionDialog.findViewById(R.id.face_ins_3);
        instructionText1 = instructionDialog.findViewById(R.id.face_ins_text1);
        instructionText2 = instructionDialog.findViewById(R.id.face_ins_text2);
        instructionText3 = instructionDialog.findViewById(R.id.face_ins_text3);

        tryPassportButton = view.findViewById(R.id.try_passport);
        if(!SingeltonInterface.data.getDemo_app() || verificationType == 0) {
            tryPassportButton.setVisibility(View.GONE);
        }
        supportedTypesText = view.findViewById(R.id.supported_types);
        // Default delay; setupInstructions runs later and may replace it.
        captureDelay = 5000;

        previewText = view.findViewById(R.id.preview_doc_text);
        previewSubText = view.findViewById(R.id.preview_doc_subtext);
        timerRestartButton = view.findViewById(R.id.timerRestartButton);
        timerLayout = view.findViewById(R.id.timerLayout);
        error_text = view.findViewById(R.id.error_text);
        errorLayout = view.findViewById(R.id.error_layout);
        previewView = view.findViewById(R.id.previewView);
        helpButton = view.findViewById(R.id.get_help);

        if (SingeltonInterface.data.getdarkMode().equals("1")) {
            closeButton.setColorFilter(ContextCompat.getColor(appContext, R.color.image_background_border), PorterDuff.Mode.MULTIPLY);
        }

        FrameLayout cameraContainer = view.findViewById(R.id.container);

        // Needs appContext from setInstance.
        cameraProviderFuture = ProcessCameraProvider.getInstance(appContext);
        focusView = view.findViewById(R.id.cropBorder_oval);
        cropRectangle = view.findViewById(R.id.cropBorder_rectangle);
        GraphicOverlay graphicOverlay = view.findViewById(R.id.graphic_overlay);
        resultImage = view.findViewById(R.id.resultImage);
        imagePreviewLayout = view.findViewById(R.id.imagePreviewConstrint);
        flashContainer = view.findViewById(R.id.flash_container);
        captureContainer = view.findViewById(R.id.cameraCaptureContainer);
        retakeContainer = view.findViewById(R.id.cameraRetakeContainer);
        topContainer = view.findViewById(R.id.camera_top_container);

        modelTv = view.findViewById(R.id.modelTv);

        captureButton = view.findViewById(R.id.button_capture);
        flashButton = view.findViewById(R.id.buttonFlash);
        indicatorOne = view.findViewById(R.id.view_one);
        indicatorTwo = view.findViewById(R.id.view_two);
        indicatorThree = view.findViewById(R.id.view_three);
        indicatorFour = view.findViewById(R.id.view_four);
        sideIndicatorOne = view.findViewById(R.id.view_ones);
        sideIndicatorTwo = view.findViewById(R.id.view_twos);
        sideIndicatorThree = view.findViewById(R.id.view_threes);
        sideIndicatorFour = view.findViewById(R.id.view_fours);
        okButton = view.findViewById(R.id.tv_ok);
        retakeButton = view.findViewById(R.id.button_retake);

        setupInstructions();

        // The capture button stays disabled for the first 1000 ms.
        captureButton.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                captureButton.setEnabled(true);
            }
        }, 1000);

        if(SingeltonInterface.data.getDemo_app() && verificationType != 0){
            supportedTypesText.setVisibility(View.VISIBLE);
        }

        // Binding waits for the provider future and then runs on the main thread.
        cameraProviderFuture.addListener(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                try {
                    cameraProvider = cameraProviderFuture.get();
                    bindCamera(LiveDetectFragmentLatest.this, cameraProvider);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(appContext));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
                    public void onClick(View view) {
                        // Both buttons are disabled so the result is reported once. It passes
                        // imageBase64 labelled "AutoCapture" or "ManualCapture, " plus the last
                        // error key. The camera is unbound only when a listener is set.
                        retakeButton.setEnabled(false);
                        okButton.setEnabled(false);
                        cancelTimer();
                        if (videoListener != null) {
                            SingeltonInterface.data.setUsedTestid(false);
                            if (captureMode.equalsIgnoreCase("AutoCapture")) {
                                videoListener.onVideoRecorded(new File("File"), imageBase64, "capture", "capture", supportedTypes, proofSide, "AutoCapture", okButton, retakeButton);
                            } else {
                                videoListener.onVideoRecorded(new File("File"), imageBase64, "capture", "capture", supportedTypes, proofSide, "ManualCapture, "+errorKey, okButton, retakeButton);
                            }
                            cameraProvider.unbindAll();
                            previewView.getSurfaceProvider();
                        }
                    }
                });

        timerRestartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reshows the timer. It restarts the countdown and the socket only when the timer
                // is enabled; clearing lastMessage lets the same error text show again.
                timerRestartButton.setVisibility(View.GONE);
                Utils.sendLog("SPMOB41", "Auto-Capture Retry");
                progressBar.setProgressBarColor(getResources().getColor(R.color.color_success_green));
                progressBar.setVisibility(View.VISIBLE);
                timer.setVisibility(View.VISIBLE);
                if(timerEnabled) {
                    countdownTimer.start();
                    lastMessage = "";
                    connectSocket();
                }
            }
        });

        retakeButton.setOnClickListener(new RetakeClickListener(this));

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual capture uses the latest frame from processImage: the full rotated frame
                // for faces, croppedBitmap otherwise. The torch is turned off and the outlines
                // cleared first.
                hideErrorLayout();
                helpButton.setVisibility(View.GONE);
                cancelTimer();
                cropRectangle.setVisibility(View.GONE);
                torchOn = false;
                camera.getCameraControl().enableTorch(false);
                flashButton.setImageResource(R.drawable.ic_flash_off_white);
                focusView.setBackgroundResource(0);
                cropRectangle.setBackgroundResource(0);

                if (verificationType == 0) {
                    showImage(rotatedFrame);
                } else {
                    showImage(croppedBitmap);
                }
            }
        });

        //Flash
        flashContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The torch toggles only on the back lens; bindCamera sets frontCamera for face
                // and consent modes.
                if (!frontCamera) {
                    if (!torchOn) {
                        torchOn = true;
                        camera.getCameraControl().enableTorch(true);
                        flashButton.setImageResource(R.drawable.ic_flash_on_white);
                    } else {
                        torchOn = false;
                        camera.getCameraControl().enableTorch(false);
                        flashButton.setImageResource(R.drawable.ic_flash_off_white);
                    }
                }
            }
        });

        // Help starts hidden, and capture and flash start unclickable.
        helpButton.setVisibility(View.INVISIBLE);
        captureButton.setClickable(false);
        flashContainer.setClickable(false);

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelp(helpButton,true);
            }
        });

        if(supportedTypes.equalsIgnoreCase("Passport")){
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int displayHeight = metrics.heightPixels;

            // Passport crop height is the display height divided by 2.5; a 2400-pixel display
            // gives 960.
            cropRectangle.getLayoutParams().height = (int) (displayHeight / 2.5);
            cropRectangle.requestLayout();
        }

        progressBar.setOnIndeterminateModeChangeListener(new WebSocketBooleanCallback());
        progressBar.setOnProgressChangeListener(new WebSocketFloatCallback());

        tryPassportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().runOnUiThread(new t0_2(this, 12));
            }
        });

        return view;
    }

    public static void bindCamera(LiveDetectFragmentLatest fragment, ProcessCameraProvider cameraProvider) {
        // Builds the analysis and preview use cases, picks the lens and overlays for the mode, and
        // posts AutoCaptureRunnable after captureDelay. It then binds both use cases to the
        // fragment's lifecycle. Frames reach LiveDetectFrameAnalyzer on the main thread, and with
        // keep-only-latest, frames arriving while it is busy are dropped. CameraRebindRunnable
        // calls this again after a retake, once everything has been unbound.
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setDefaultResolution(new Size(1024, 1024))
                .setTargetRotation(Surface.ROTATION_0)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        imageAnalysis.setAnalyzer(
                ContextCompat.getMainExecutor(appContext),
                new LiveDetectFrameAnalyzer(fragment)
        );

        fragment.preview = new Preview.Builder().build();

        CameraSelector cameraSelector;

        // Installs the close-button listener without opening the sheet.
        fragment.showHelp(fragment.helpButton,false);
        Handler handler = new Handler();
        AutoCaptureRunnable autoCaptureRunnable = new AutoCaptureRunnable(fragment);
        handler.postDelayed(autoCaptureRunnable, fragment.captureDelay);

        // Face mode uses the front lens and the oval, places the timer 60 px below the oval, and
        // shows the side indicators instead of the corner indicators.
        if (fragment.verificationType == 0) {
            fragment.cropRectangle.setVisibility(View.GONE);
            if (fragment.timerEnabled) {
                fragment.focusView.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.cropBorder_oval);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = 60;
            fragment.timerLayout.setLayoutParams(params);
            fragment.errorLayout.setVisibility(View.GONE);
            fragment.torchOn = false;
            fragment.frontCamera = true;
            fragment.flashButton.setImageResource(R.drawable.ic_flash_off_white);
            cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
            fragment.setIndicatorsVisibility(View.GONE);

            fragment.sideIndicatorOne.setVisibility(View.VISIBLE);
            fragment.sideIndicatorTwo.setVisibility(View.VISIBLE);
            fragment.sideIndicatorThree.setVisibility(View.VISIBLE);
            fragment.sideIndicatorFour.setVisibility(View.VISIBLE);

        } else {
            // Consent uses the front lens without the face overlays; all other modes use the back
            // lens.
            if(fragment.verificationType == 3){
                fragment.torchOn = false;
                fragment.frontCamera = true;
                fragment.flashButton.setImageResource(R.drawable.ic_flash_off_white);
                cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
            }
            else {
                fragment.frontCamera = false;
                cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
            }

            fragment.sideIndicatorOne.setVisibility(View.GONE);
            fragment.sideIndicatorTwo.setVisibility(View.GONE);
            fragment.sideIndicatorThree.setVisibility(View.GONE);
            fragment.sideIndicatorFour.setVisibility(View.GONE);

            if (fragment.timerEnabled) {
                fragment.cropRectangle.setVisibility(View.VISIBLE);
            }
            fragment.focusView.setVisibility(View.INVISIBLE);
            // Only card-like types get the corner indicators and the crop rectangle.
            if (fragment.supportedTypes.equalsIgnoreCase("Passport") || fragment.supportedTypes.equalsIgnoreCase("id_card") || fragment.supportedTypes.equalsIgnoreCase("driving_license") || fragment.supportedTypes.equalsIgnoreCase("credit_or_debit_card")) {
                fragment.setIndicatorsVisibility(View.VISIBLE);
            } else {
                fragment.setIndicatorsVisibility(View.GONE);
                fragment.cropRectangle.setVisibility(View.GONE);
                fragment.focusView.setVisibility(View.INVISIBLE);
            }
        }

        // Connect the preview use case to the previewView
        fragment.preview.setSurfaceProvider(fragment.previewView.getSurfaceProvider());

        // Bind use cases to camera
        fragment.camera = cameraProvider.bindToLifecycle(fragment, cameraSelector, imageAnalysis, fragment.preview);
        fragment.camera.getCameraInfo().hasFlashUnit();
    }

    public static void processImage(LiveDetectFragmentLatest fragment, Image image) throws IOException {
        // Converts one YUV_420_888 frame into a Bitmap through NV21 and JPEG, then crops and
        // rotates it for the mode and stores the results in the fragment's frame fields. When the
        // timer is enabled it starts a FrameUploadTask. Any other format throws
        // IllegalArgumentException.
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Invalid image format");
        }

        int width = image.getWidth();
        int height = image.getHeight();

        Image.Plane yPlane = image.getPlanes()[0];
        Image.Plane uPlane = image.getPlanes()[1];
        Image.Plane vPlane = image.getPlanes()[2];

        ByteBuffer yBuffer = yPlane.getBuffer();
        ByteBuffer uBuffer = uPlane.getBuffer();
        ByteBuffer vBuffer = vPlane.getBuffer();

        int ySize = width * height;

        // NV21 holds the full Y plane plus interleaved chroma at half width and half height. For
        // 1024x768 that is 786432 + 393216 = 1179648 bytes.
        byte[] nv21 = new byte[(int) (width * height * 1.5F)];

        // Copy Y plane
        int yRowStride = yPlane.getRowStride();
        int yPixelStride = yPlane.getPixelStride();
        // Reading with the row and pixel strides skips any padding at the ends of rows, leaving a
        // tightly packed Y plane.
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                int srcIndex = row * yRowStride + col * yPixelStride;
                nv21[row * width + col] = yBuffer.get(srcIndex);
            }
        }

        // Copy UV planes together
        int uvRowStride = uPlane.getRowStride();
        int uvPixelStride = uPlane.getPixelStride();
        int uvHeight = height / 2;
        int uvWidth = width / 2;

        int uvOffset = 0;
        // Each chroma sample is written V first, then U, which is the NV21 order. Both indexes use
        // the U plane's row and pixel stride.
        for (int row = 0; row < uvHeight; ++row) {
            for (int col = 0; col < uvWidth; ++col) {
                int uIndex = row * uvRowStride + col * uvPixelStride;
                int vIndex = row * uvRowStride + col * uvPixelStride;

                nv21[ySize + uvOffset++] = vBuffer.get(vIndex);
                nv21[ySize + uvOffset++] = uBuffer.get(uIndex);
            }
        }

        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        byte[] jpegBytes = null;
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            // Compresses the full frame at quality 100 and decodes it back. If compression throws,
            // jpegBytes stays null.
            yuvImage.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, outputStream);
            jpegBytes = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);

        // The face crop maps the focus view from display pixels to bitmap pixels by proportion. A
        // view 800 wide on a 1080-wide display with a 1024-wide bitmap gives 800*1024/1080 = 758
        // after integer division.
        if (fragment.verificationType == 0) {
            Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
            int displayHeight = display.getHeight();
            int displayWidth = display.getWidth();
            int viewHeight = 0,viewWidth = 0,viewLeft = 0,viewTop = 0;

            if (fragment.verificationType != 0) {
                viewHeight = fragment.cropRectangle.getHeight();
                viewWidth = fragment.cropRectangle.getWidth();
                viewLeft = fragment.cropRectangle.getLeft();
                viewTop = fragment.cropRectangle.getTop();
            } else {
                viewHeight = fragment.focusView.getHeight();
                viewWidth = fragment.focusView.getWidth();
                viewLeft = fragment.focusView.getLeft();
                viewTop = fragment.focusView.getTop();
            }

            int bitmapHeight = bitmap.getHeight();
            int bitmapWidth = bitmap.getWidth();

            int cropOval = (viewWidth * bitmapWidth) / displayWidth;
            int cropHeight = (viewHeight * bitmapHeight) / displayHeight;
            int startX = (viewLeft * bitmapWidth) / displayWidth;
            int startY = (viewTop * bitmapHeight) / displayHeight;

            // The fixed pixel offsets differ by lens. If the region falls outside the bitmap,
            // createBitmap throws IllegalArgumentException and the method stops.
            if(!fragment.frontCamera) {
                fragment.croppedBitmap = Bitmap.createBitmap(bitmap, startX+50, startY+50, cropOval-360, cropHeight+30);

            } else {
                fragment.croppedBitmap = Bitmap.createBitmap(bitmap, startX+300, startY, cropOval-340, cropHeight+170);
            }
            // The back lens turns 90 degrees and the front 270. rotatedFrame is the uncropped
            // frame later used as sentFrame and by manual face capture.
            if(!fragment.frontCamera) {
                fragment.rotatedFrame = RotateBitmap(bitmap, 90);
                fragment.croppedBitmap = RotateBitmap(fragment.croppedBitmap, 90);
            } else {
                fragment.rotatedFrame = RotateBitmap(bitmap, 270);
                fragment.croppedBitmap = RotateBitmap(fragment.croppedBitmap, 270);
            }

        } else if(fragment.supportedTypes.equalsIgnoreCase("Passport") || fragment.supportedTypes.equalsIgnoreCase("id_card") || fragment.supportedTypes.equalsIgnoreCase("driving_license") || fragment.supportedTypes.equalsIgnoreCase("credit_or_debit_card")){
            // Card types rotate first and map the crop rectangle onto the rotated frame.
            if(!fragment.frontCamera) {
                fragment.rotatedDocFrame = RotateBitmap(bitmap, 90);
            } else {
                fragment.rotatedDocFrame = RotateBitmap(bitmap, 270);
            }

            Bitmap prevBitmap = fragment.rotatedDocFrame;

            Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
            int displayHeight = display.getHeight();
            int displayWidth = display.getWidth();
            int viewHeight = 0,viewWidth = 0,viewLeft = 0,viewTop = 0;

            if (fragment.verificationType != 0) {
                viewHeight = fragment.cropRectangle.getHeight();
                viewWidth = fragment.cropRectangle.getWidth();
                viewLeft = fragment.cropRectangle.getLeft();
                viewTop = fragment.cropRectangle.getTop();
            } else {
                viewHeight = fragment.focusView.getHeight();
                viewWidth = fragment.focusView.getWidth();
                viewLeft = fragment.focusView.getLeft();
                viewTop = fragment.focusView.getTop();
            }

            int bitmapHeight = prevBitmap.getHeight();
            int bitmapWidth = prevBitmap.getWidth();

            int cropOval = (viewWidth * bitmapWidth) / displayWidth;
            int cropHeight = (viewHeight * bitmapHeight) / displayHeight;
            int startX = (viewLeft * bitmapWidth) / displayWidth;
            int startY = (viewTop * bitmapHeight) / displayHeight;

            // Trims 140 px from each side: startX moves in by 140 and the width shrinks by 280.
            startX += 140;
            cropOval -= 280;

            fragment.croppedBitmap = Bitmap.createBitmap(prevBitmap, startX, startY, cropOval, cropHeight);

            prevBitmap = fragment.rotatedDocFrame;

            display = fragment.getActivity().getWindowManager().getDefaultDisplay();
            displayHeight = display.getHeight();
            displayWidth = display.getWidth();

            bitmapHeight = prevBitmap.getHeight();
            bitmapWidth = prevBitmap.getWidth();

            cropHeight = (fragment.cropRectangle.getHeight() + 80) * bitmapHeight / displayHeight ;
            cropOval = (fragment.cropRectangle.getWidth() * bitmapWidth) / displayWidth;
            startX = ((fragment.cropRectangle.getLeft() + 20) * bitmapWidth) / displayWidth;
            startY = ((fragment.cropRectangle.getTop() - 10 ) * bitmapHeight) / displayHeight;

            Bitmap.createBitmap(prevBitmap, startX, startY, cropOval, cropHeight);

        } else {
                // Other types keep the whole rotated frame as both the crop and the document
                // frame.
                if(!fragment.frontCamera) {
                    fragment.croppedBitmap = RotateBitmap(bitmap, 90);
                } else {
                    fragment.croppedBitmap = RotateBitmap(bitmap, 270);
                }
                fragment.rotatedDocFrame = fragment.croppedBitmap;
        }
        // Manual modes have timerEnabled false, so their frames are never sent.
        if (fragment.timerEnabled) {
            fragment.new FrameUploadTask().execute();
        }
    }

    public void setInstance(Context context) {
        // Static, and read by onCreateView, bindCamera and checkSocketConnection, so it must be
        // set first.
        appContext = context;
    }

    public void setVideoStateListener(VideoListener listener) {
        // Receives the image from the OK button; without it, OK only disables the buttons and
        // stops the timer.
        videoListener = listener;
    }
}
