/*
 * Drives one recording step from live preview to playback. openCamera opens the step's camera and
 * starts its preview, startRecording unlocks the camera to a MediaRecorder that writes a temp MP4,
 * and finishRecording stops the recorder and locks the camera back. The file then plays from
 * videoUri in a VideoView; confirm passes the file and its base64 from processedVideo to the
 * listener, while retake deletes it and returns to the camera. isRecording, processedVideo and the
 * visibility of reviewControls decide what the buttons, the lifecycle callbacks and the
 * instruction text do, and onPause throws away a recording in progress and always releases the
 * camera.
 */
package com.solvania.sdk.fragments;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.shuftipro.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.custom_views.CameraPreview;
import com.solvania.sdk.listeners.VideoListener;
import com.solvania.sdk.utils.Utils;

import app.dallefen.ui.ContinuousFocusCallback;
import app.dallefen.ui.RecordingCancelListener;
import app.dallefen.ui.RecordingCountDownTimer;
import app.dallefen.ui.RecordingStopClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Records the proof as a 10 second video (face, document, address or consent step) with the
 * camera, then plays it back for review: confirm hands it to the VideoListener as base64 MP4,
 * retake records again. RecordingCountDownTimer ends the recording.
 */
public class CameraRecordingFragment extends Fragment {
    private static final String LOG_TAG = "CameraRecordingFragment";

    /** Whether the torch is on; kept across instances like the camera itself. */
    public static boolean isFlashOn = false;

    public VideoListener videoListener;
    /** true: front camera (face and consent steps), false: back camera. */
    public boolean usingFacing;
    /**
     * Selects the texts in setupInstructions and updateInstructionLayout; 1 and any unknown value
     * get the document texts.
     */
    public int tutorialType;
    /**
     * Picks the back or front document text and the "back"/"front" side passed on confirm, and
     * keeps the instruction sheet from opening at start.
     */
    public boolean backside;
    public String documentType = "";
    /** true when the instructions were already shown for this step, so they don't open again. */
    public boolean instructionsShown;

    public Camera camera;
    /**
     * -1 until openCamera finds a camera; startRecording reads this camera's orientation and
     * profiles.
     */
    public int cameraId = -1;
    /**
     * Non-null only between startRecording and releaseRecorder.
     */
    public MediaRecorder mediaRecorder;
    /**
     * Created on the first openCamera and reused for every later camera object.
     */
    public CameraPreview cameraPreview;
    public FrameLayout previewContainer;
    public VideoView videoView;
    /** The review player: an idle player until the recorded video is prepared. */
    public MediaPlayer mediaPlayer;
    /**
     * True while mediaPlayer is the player made in onCreateView; once VideoView's own player takes
     * its place, VideoView owns it and this fragment must not release it.
     */
    private boolean ownsMediaPlayer;
    /**
     * play does nothing while this is null, and retake clears it.
     */
    public Uri videoUri;
    /**
     * Path of the latest temp file; deleteVideo leaves it set after removing the file.
     */
    public String videoPath;
    /** The recorded video as base64, or null when it could not be read. */
    public String processedVideo;
    /**
     * True from a successful start until finishRecording or resetMediaCamera; guards the record,
     * flash and help actions.
     */
    public boolean isRecording = false;
    public boolean isCameraOpen = false;
    /**
     * Set by showInstructions, so a tap on record is ignored while the sheet is up.
     */
    public boolean instructionsShowing = false;
    /**
     * Cancelled before any early stop, so it cannot call back into a recording that is already
     * gone.
     */
    public RecordingCountDownTimer countDownTimer;

    public TextView timerText;
    public TextView instructionText;
    public ProgressBar progressBar;
    public ImageView recordButton;
    public ImageView flashButton;
    public ImageView helpButton;
    public ImageView playButton;
    public View navigationLayout;
    public View recordingControls;
    public View reviewControls;
    public View videoControls;
    public View confirmControls;
    public Button confirmButton;
    public Button retakeButton;

    public BottomSheetDialog instructionDialog;
    public ImageView closeButton;

    public CameraRecordingFragment() {
        // Required empty public constructor
    }

    /**
     * @param usingFacing       true for the front camera
     * @param tutType           step: 0 face, 1 document, 2 address, 3 consent, 4 document two
     * @param backside          true when this records the back of the document
     * @param documentType      the chosen supported type, passed on with the proof
     * @param instructionsShown true when the instructions need not open at start
     */
    public static CameraRecordingFragment newInstance(boolean usingFacing, int tutType, boolean backside, String documentType, boolean instructionsShown) {
        // The keys here must match the ones onCreate reads; the arguments survive the system
        // recreating the fragment.
        CameraRecordingFragment fragment = new CameraRecordingFragment();
        Bundle args = new Bundle();
        args.putBoolean("using_facing", usingFacing);
        args.putInt("tutorial_type", tutType);
        args.putBoolean("backside", backside);
        args.putString("document_type", documentType);
        args.putBoolean("instructions_shown", instructionsShown);
        fragment.setArguments(args);
        return fragment;
    }

    public void setVideoStateListener(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: back camera, face step, front side.
        Bundle args = getArguments();
        if (args != null) {
            usingFacing = args.getBoolean("using_facing");
            tutorialType = args.getInt("tutorial_type");
            backside = args.getBoolean("backside");
            documentType = args.getString("document_type", "");
            instructionsShown = args.getBoolean("instructions_shown");
        }
        if (documentType == null) {
            documentType = "";
        }
        // Names the screen after the step in the shared state and leaves preview mode off until a
        // recording finishes.
        SingeltonInterface.data.setCurrentScreen(Utils.getType(tutorialType) + "RecordingScreen");
        SingeltonInterface.data.setPreviewScreen(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_recording, container, false);
        previewContainer = view.findViewById(R.id.camera_preview_container);
        videoView = view.findViewById(R.id.video_view);
        instructionText = view.findViewById(R.id.recording_instruction);
        timerText = view.findViewById(R.id.timer_text);
        progressBar = view.findViewById(R.id.recording_progress);
        navigationLayout = view.findViewById(R.id.navigation_layout);
        recordingControls = view.findViewById(R.id.recording_controls);
        recordButton = view.findViewById(R.id.record_button);
        flashButton = view.findViewById(R.id.flash_button);
        helpButton = view.findViewById(R.id.help_button);
        reviewControls = view.findViewById(R.id.review_controls);
        videoControls = view.findViewById(R.id.video_controls);
        playButton = view.findViewById(R.id.play_button);
        confirmControls = view.findViewById(R.id.confirm_controls);
        confirmButton = view.findViewById(R.id.confirm_button);
        retakeButton = view.findViewById(R.id.retake_button);

        // An idle player, so mediaPlayer is never null before the first playback; it is released
        // either in play or in onDestroyView.
        mediaPlayer = new MediaPlayer();
        ownsMediaPlayer = true;

        // Starts in the recording layout, with the preview and record button shown and the
        // playback widgets hidden.
        timerText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        reviewControls.setVisibility(View.INVISIBLE);
        confirmControls.setVisibility(View.INVISIBLE);
        videoControls.setVisibility(View.GONE);
        recordingControls.setVisibility(View.VISIBLE);

        // The front camera has no torch.
        if (usingFacing) {
            flashButton.setVisibility(View.GONE);
        }
        // A new view always starts with the torch off, matching the flash mode openCamera applies
        // from isFlashOn.
        isFlashOn = false;
        flashButton.setImageResource(R.drawable.ic_flash_off_white);

        recordButton.setOnClickListener(v -> {
            // Ignored while recording, while the instruction sheet is up, or when openCamera got
            // no camera.
            if (!isRecording && !instructionsShowing && camera != null) {
                startRecording();
            }
        });
        flashButton.setOnClickListener(v -> {
            // The torch cannot change mid-recording, since the camera then belongs to the
            // recorder.
            if (usingFacing || isRecording) {
                return;
            }
            isFlashOn = !isFlashOn;
            flashButton.setImageResource(isFlashOn ? R.drawable.ic_flash_on_white : R.drawable.ic_flash_off_white);
            setFlashMode(isFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        });
        helpButton.setOnClickListener(v -> showInstructions());
        playButton.setOnClickListener(v -> play());
        retakeButton.setOnClickListener(v -> retake());
        confirmButton.setOnClickListener(v -> confirm());

        setupInstructions();
        updateInstructionLayout();
        // Opens at start only for the front side of a step that has not shown it yet; the back
        // side relies on the help button.
        if (!instructionsShown && !backside) {
            showInstructions();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not while the recorded video is being reviewed.
        if (reviewControls != null && reviewControls.getVisibility() != View.VISIBLE) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // A recording cut short is thrown away; the step starts over when the screen returns.
        if (isRecording) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            finishRecording();
            deleteVideo();
            showRecordingControls();
        }
        // Always released, so other apps can take the camera while this screen is paused; onResume
        // opens it again.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (instructionDialog != null && instructionDialog.isShowing()) {
            instructionDialog.dismiss();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Only the idle player made in onCreateView is released here; a player taken from
        // VideoView belongs to it, and stopPlayback above releases it.
        if (ownsMediaPlayer && mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        ownsMediaPlayer = false;
        super.onDestroyView();
    }

    /** The instruction sheet of the step, built like the live capture one. */
    public final void setupInstructions() {
        instructionDialog = new BottomSheetDialog(requireActivity(), R.style.instBottomSheet);
        instructionDialog.setContentView(R.layout.instruction_bottom_sheet);
        // Touching outside cannot close the sheet; a back press still cancels it and reaches
        // RecordingCancelListener.
        instructionDialog.setCanceledOnTouchOutside(false);
        instructionDialog.setOnCancelListener(new RecordingCancelListener(this));
        closeButton = instructionDialog.findViewById(R.id.cross);
        closeButton.setOnClickListener(new RecordingStopClickListener(this, helpButton));

        TextView heading = instructionDialog.findViewById(R.id.instruction_top_heading);
        ConstraintLayout docInstructions = instructionDialog.findViewById(R.id.doc_instructions);
        ConstraintLayout faceInstructions = instructionDialog.findViewById(R.id.facial_instructions);
        ImageView image1 = instructionDialog.findViewById(R.id.face_ins_1);
        ImageView image2 = instructionDialog.findViewById(R.id.face_ins_2);
        ImageView image3 = instructionDialog.findViewById(R.id.face_ins_3);
        TextView text1 = instructionDialog.findViewById(R.id.face_ins_text1);
        TextView text2 = instructionDialog.findViewById(R.id.face_ins_text2);
        TextView text3 = instructionDialog.findViewById(R.id.face_ins_text3);

        // Steps 0, 2 and 3 switch to the three-picture layout, with the inflated face pictures for
        // 0 and swapped pictures for 2 and 3. Steps 1, 4 and any other value keep the layout's own
        // visibility and change only the heading.
        switch (tutorialType) {
            case 0:
                faceInstructions.setVisibility(View.VISIBLE);
                docInstructions.setVisibility(View.GONE);
                // Html.fromHtml renders the markup in the heading strings.
                heading.setText(Html.fromHtml(getString(R.string.face_instructions)));
                break;
            case 2:
                faceInstructions.setVisibility(View.VISIBLE);
                docInstructions.setVisibility(View.GONE);
                image1.setBackgroundResource(R.drawable.image_address);
                image2.setBackgroundResource(R.drawable.image_address_avoid_blur);
                image3.setBackgroundResource(R.drawable.image_address_avoid_cropped);
                text1.setText(R.string.address_four_corners_shown);
                text2.setText(R.string.avoid_blur);
                text3.setText(R.string.avoid_cropped);
                heading.setText(Html.fromHtml(getString(R.string.address_instructions)));
                break;
            case 3:
                faceInstructions.setVisibility(View.VISIBLE);
                docInstructions.setVisibility(View.GONE);
                image1.setBackgroundResource(R.drawable.image_consent);
                image2.setBackgroundResource(R.drawable.image_consent_avoid_blur);
                image3.setBackgroundResource(R.drawable.image_consent_avoid_cropped);
                text1.setText(R.string._4_corners_shown_all_data_visible);
                text2.setText(R.string.avoid_blur);
                text3.setText(R.string.avoid_cropped);
                heading.setText(Html.fromHtml(getString(R.string.consent_instructions)));
                break;
            case 4:
                heading.setText(Html.fromHtml(getString(R.string.doc_two_instructions)));
                break;
            default:
                heading.setText(Html.fromHtml(getString(R.string.doc_instructions)));
                break;
        }
    }

    /** Opens the instruction sheet; RecordingStopClickListener closes it again. */
    public final void showInstructions() {
        if (isRecording || instructionDialog == null) {
            return;
        }
        instructionsShowing = true;
        // Alpha 0 hides the help button but keeps its place in the layout.
        helpButton.setAlpha(0f);
        navigationLayout.setVisibility(View.INVISIBLE);
        // The record and flash buttons stop taking taps while the sheet is up.
        recordButton.setClickable(false);
        flashButton.setClickable(false);
        instructionDialog.show();
    }

    /**
     * The text over the camera: what to show while recording, or what to check in the recorded
     * video once it is done.
     */
    public final void updateInstructionLayout() {
        // getString needs an attached fragment, so a call after detaching does nothing.
        if (instructionText == null || !isAdded()) {
            return;
        }
        // The playback text shows only when a recording exists and none is running; while
        // recording, processedVideo is null because startRecording clears it.
        boolean reviewing = !isRecording && processedVideo != null;
        if (tutorialType == 0) {
            instructionText.setText(reviewing ? getString(R.string.face_preview_text) : getString(R.string.face_position));
        } else if (tutorialType == 3) {
            // Example: while recording the consent step, the text is the prompt, a line break,
            // then the consent text in quotes.
            instructionText.setText(reviewing ? getString(R.string._4_corners_shown_all_data_visible)
                    : getString(R.string.consent_model_tv_text_img) + "\n\"" + SingeltonInterface.data.getconsentText() + "\"");
        } else if (reviewing) {
            instructionText.setText(getString(R.string._4_corners_shown_all_data_visible));
        } else {
            instructionText.setText(getString(backside ? R.string.doc_back : R.string.doc_front));
        }
    }

    private int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns the first camera facing the wanted way.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // Falls back to camera 0 when none faces that way, so a device with only a back camera
        // still records the face step on it; -1 comes only when there is no camera at all.
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    /** Opens the camera of this step and starts its preview. */
    public final void openCamera() {
        // Holding a camera already, or having no activity, makes this a no-op, so a second camera
        // is never opened.
        if (camera != null || getActivity() == null) {
            return;
        }
        cameraId = findCamera(usingFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        if (cameraId < 0) {
            Log.e(LOG_TAG, "no camera");
            return;
        }
        try {
            // Camera.open throws when the camera is in use or not allowed; the step then stays
            // without a camera and record taps are ignored.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "camera not available", e);
            camera = null;
            return;
        }
        // The preview view is added once; later opens only give it the new camera object.
        if (cameraPreview == null) {
            cameraPreview = new CameraPreview(requireActivity(), camera);
            previewContainer.addView(cameraPreview);
            // A tap focuses once, then the camera returns to continuous focus.
            cameraPreview.setOnClickListener(v -> {
                if (camera != null && !isRecording) {
                    try {
                        camera.autoFocus(new ContinuousFocusCallback(camera.getParameters()));
                    } catch (RuntimeException e) {
                        Log.e(LOG_TAG, "autofocus failed", e);
                    }
                }
            });
        }
        // Each open sets the id, flash mode and camera again, because the camera object is new
        // after every release.
        cameraPreview.setVisibility(View.VISIBLE);
        cameraPreview.setCameraId(cameraId);
        cameraPreview.setFlashMode(isFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        cameraPreview.refreshCamera(camera);
        isCameraOpen = true;
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // no preview was running
            }
            camera.release();
            camera = null;
        }
        isCameraOpen = false;
    }

    /** Starts recording into a new file; RecordingCountDownTimer stops it after 10 seconds. */
    public final void startRecording() {
        // External app storage can be missing, for example when it is not mounted, so the app's
        // internal files directory takes its place.
        File directory = requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (directory == null) {
            directory = requireContext().getFilesDir();
        }
        try {
            // A fresh, uniquely named file per attempt, so a retake never writes over an earlier
            // file.
            File file = File.createTempFile(Utils.getLogFilePrefix(), ".mp4", directory);
            videoPath = file.getAbsolutePath();

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            // MediaRecorder needs this order: unlock and setCamera, then the sources, then the
            // profile (which sets format and encoders), then the output file and hint, then
            // prepare and start. Any other order throws IllegalStateException.
            mediaRecorder = new MediaRecorder();
            camera.unlock();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // 480p when this camera offers it, otherwise the lowest profile.
            mediaRecorder.setProfile(CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P)
                    : CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(videoPath);
            // The screen is held in portrait, so the video is turned by the sensor's orientation.
            mediaRecorder.setOrientationHint(info.orientation);
            // The recorder draws to the same surface the preview uses, so the preview stays
            // visible while recording.
            mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(LOG_TAG, "recording did not start", e);
            releaseRecorder();
            deleteVideo();
            return;
        }
        // Reached only after start succeeded; clearing processedVideo drops any earlier
        // recording's data.
        isRecording = true;
        processedVideo = null;
        recordButton.setClickable(false);
        // The red tint marks a running recording; finishRecording restores the normal tint.
        recordButton.setImageTintList(ContextCompat.getColorStateList(requireContext(), R.color.color_error_red));
        flashButton.setClickable(false);
        helpButton.setVisibility(View.INVISIBLE);
        // The starting value of the 10-second countdown.
        timerText.setText("00:10");
        timerText.setVisibility(View.VISIBLE);
        updateInstructionLayout();
        countDownTimer = new RecordingCountDownTimer(this);
        countDownTimer.start();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Locking takes the camera back from the recorder, so preview, flash changes and release
        // work on it again.
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
                // the recorder never took the camera
            }
        }
    }

    /** Stops the recorder and the preview; the file at videoPath then holds the video. */
    public final void finishRecording() {
        // Cleared first, so isRecording is false even when stop() throws.
        isRecording = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stop() fails when no frame was recorded; the file is then of no use
                Log.e(LOG_TAG, "recording failed", e);
                // With the file gone, processVideoFile returns null for it, and confirm then
                // starts a retake instead.
                deleteVideo();
            }
        }
        releaseRecorder();
        // Only the preview stops; the camera stays held until releaseCamera.
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // no preview was running
            }
        }
        recordButton.setImageTintList(ContextCompat.getColorStateList(requireContext(), R.color.camera_icon_color));
        // Marks the shared state as showing a finished recording.
        SingeltonInterface.data.setPreviewScreen(true);
    }

    private void deleteVideo() {
        // A missing file is skipped, and videoPath stays set either way.
        if (videoPath != null) {
            File file = new File(videoPath);
            if (file.exists() && !file.delete()) {
                Log.w(LOG_TAG, "could not delete " + videoPath);
            }
        }
    }

    /** The file's bytes as base64 (no line breaks), or null when it is missing or unreadable. */
    public String processVideoFile(File file) {
        // Empty files count as unusable, such as a recording stopped before any frame was written.
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        // Example: a 3 MB video needs a 3 MB array plus a base64 string of about 4 MB, since
        // base64 turns every 3 bytes into 4 characters.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            // read may return fewer bytes than asked, so it loops until the array is full or the
            // stream ends.
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "could not read the video", e);
            return null;
        }
        // NO_WRAP keeps the result free of line breaks, so it can be sent as one string.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** "torch" or "off"; applied to the open camera when it supports the mode. */
    public void setFlashMode(String mode) {
        // The preview gets the mode first, then the open camera, but only when the camera lists
        // that mode, so a camera without a torch is left unchanged.
        if (cameraPreview != null) {
            cameraPreview.setFlashMode(mode);
        }
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
                    parameters.setFlashMode(mode);
                    camera.setParameters(parameters);
                }
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "flash mode not set", e);
            }
        }
    }

    /** Plays the recorded video from videoUri in the review player. */
    public void play() {
        // Nothing plays until a video URI is set; retake clears it.
        if (videoUri == null) {
            return;
        }
        playButton.setVisibility(View.GONE);
        // VideoView makes its own MediaPlayer. When that player is ready, the idle one from
        // onCreateView is released and mediaPlayer switches to VideoView's, which onDestroyView
        // then leaves alone. On a second play ownsMediaPlayer is already false, so the earlier
        // player is not released here.
        videoView.setOnPreparedListener(player -> {
            if (ownsMediaPlayer && mediaPlayer != null && mediaPlayer != player) {
                mediaPlayer.release();
            }
            ownsMediaPlayer = false;
            mediaPlayer = player;
            progressBar.setVisibility(View.GONE);
            updateInstructionLayout();
        });
        // The play button comes back when playback ends, so the video can be watched again.
        videoView.setOnCompletionListener(player -> playButton.setVisibility(View.VISIBLE));
        videoView.setVideoURI(videoUri);
        videoView.start();
    }

    private void showRecordingControls() {
        // Playback stops first, so the player lets go of the file before the preview returns.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
        }
        if (cameraPreview != null) {
            cameraPreview.setVisibility(View.VISIBLE);
        }
        reviewControls.setVisibility(View.INVISIBLE);
        confirmControls.setVisibility(View.INVISIBLE);
        videoControls.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        timerText.setVisibility(View.INVISIBLE);
        recordingControls.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.drawable.capture_icon);
        recordButton.setClickable(true);
        flashButton.setClickable(true);
        helpButton.setVisibility(View.VISIBLE);
        // Dropping processedVideo makes updateInstructionLayout show the recording text and makes
        // a later confirm retake.
        processedVideo = null;
        SingeltonInterface.data.setPreviewScreen(false);
        updateInstructionLayout();
    }

    /** Throws the recorded video away and goes back to the camera. */
    public void retake() {
        // The file goes first, then videoUri, so play cannot reach the deleted video.
        deleteVideo();
        videoUri = null;
        showRecordingControls();
        // Re-enables the buttons that confirm disabled.
        confirmButton.setEnabled(true);
        retakeButton.setEnabled(true);
        // Reopens a camera that confirm or onPause released; this does nothing while one is still
        // held.
        openCamera();
    }

    private void confirm() {
        // A recording that could not be read is never sent; the step starts over.
        if (processedVideo == null) {
            retake();
            return;
        }
        // Disabled against a double confirm; the listener receives both buttons in this state.
        confirmButton.setEnabled(false);
        retakeButton.setEnabled(false);
        videoView.stopPlayback();
        // The camera is released before handing off, since the step's capture is done.
        releaseCamera();
        if (videoListener != null) {
            SingeltonInterface.data.setUsedTestid(false);
            // Passes the file, its base64, the capture mode, documentType, the side and the
            // source, plus the two buttons.
            videoListener.onVideoRecorded(new File(videoPath), processedVideo, "record", "record", documentType,
                    backside ? "back" : "front", "VideoRecord", confirmButton, retakeButton);
        }
    }

    /** Stops whatever is running (timer, recorder, player) and lets the camera go. */
    public void resetMediaCamera() {
        // Each part is stopped only if present, so this can be called in any state.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // stop() runs only for an active recording, and its partial file is deleted.
        if (isRecording && mediaRecorder != null) {
            isRecording = false;
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded yet
            }
            deleteVideo();
        }
        releaseRecorder();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        releaseCamera();
        // The static torch flag resets, so the next instance starts with it off.
        isFlashOn = false;
    }
}
