/*
 * Lets the user supply a step's proof from a file or, on document steps, from a sample test ID,
 * and hands it on as base64. newInstance packs the step settings into arguments that onCreate
 * reads back, and onCreateView binds the views and starts in selection. A pick runs
 * openFilePicker, onActivityResult and takeFile, which checks, reads, encodes and passes the file
 * to showProof; showPreviewFromView reaches showProof from a test ID image. proofChosen,
 * proofBase64, mimeExtension and fileName hold the current proof for all these paths, chooseAgain
 * clears them and confirm passes them to the VideoListener.
 */
package com.solvania.sdk.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.shuftipro.R;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.listeners.VideoListener;
import com.solvania.sdk.utils.Utils;

import app.dallefen.ui.PrimaryCaptureClickListener;
import app.dallefen.ui.SecondaryCaptureClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Takes the proof of a step from a file: an image or PDF, a video, or either, as the verification
 * mode allows. With test IDs on, a real and a fake sample document can be used instead. The
 * chosen proof is shown, then confirm hands it to the VideoListener as base64.
 */
public class UploadFragment extends Fragment {
    private static final String LOG_TAG = "UploadFragment";

    /** True once a proof (file or test ID) is chosen and shown; choosing again clears it. */
    public boolean proofChosen = false;
    /** The verification mode: "image_only", "video_only" or "any". */
    public String verificationMode = "any";
    /** Request code of the picker for images, PDFs and videos (mode "any"). */
    public final int pickAnyRequest = 301;
    /** Request code of the picker for images and PDFs. */
    public final int pickImageRequest = 302;
    /** Request code of the picker for videos. */
    public final int pickVideoRequest = 303;

    /**
     * Step code from the arguments; it picks the heading texts and whether test IDs are offered,
     * which happens for 1 and 4 only.
     */
    public int tutorialType;
    /**
     * Passed unchanged to the listener on confirm; onCreate makes sure it is never null.
     */
    public String documentType = "";
    public String nationality;
    public boolean backside;
    public boolean showTestIds;

    /**
     * Needed by takeFile for the ContentResolver; set through setContext or filled from
     * requireContext in onCreate.
     */
    public Context context;
    /**
     * Receives the confirmed proof; while it is null, confirm sends nothing.
     */
    public VideoListener videoListener;

    /** Kind of the chosen proof: "capture" for a test ID, else the file's extension. */
    public String mimeExtension = "";
    /** The chosen proof as base64. */
    public String proofBase64;
    /** Name of the chosen file. */
    public String fileName = "";

    /**
     * The views below are bound in onCreateView only, so the methods that show a proof, an error
     * or the selection need the view to exist first.
     */
    public TextView headingText;
    public TextView subHeadingText;
    public TextView errorText;
    public View selectLayout;
    public View uploadButton;
    public View testIdsLayout;
    public ImageView realImageView;
    public ImageView fakeImageView;
    public View previewLayout;
    public ImageView previewImage;
    public TextView fileNameText;
    public Button confirmButton;
    public Button retakeButton;

    /**
     * The system recreates fragments through this constructor and restores only the arguments, so
     * context and listener have to be set again afterwards.
     */
    public UploadFragment() {
        // Required empty public constructor
    }

    /**
     * @param tutType          step: 0 face, 1 document, 2 address, 3 consent, 4 document two
     * @param verificationMode "image_only", "video_only" or "any"
     * @param docType          the chosen supported type, passed on with the proof
     * @param nationality      the nationality of the chosen country
     * @param backside         true when this takes the back of the document
     * @param showTestIds      true to offer the sample test IDs
     */
    public static UploadFragment newInstance(int tutType, String verificationMode, String docType, String nationality,
                                             boolean backside, boolean showTestIds) {
        UploadFragment fragment = new UploadFragment();
        Bundle args = new Bundle();
        args.putInt("tutorial_type", tutType);
        args.putString("verification_mode", verificationMode);
        args.putString("document_type", docType);
        args.putString("nationality", nationality);
        args.putBoolean("backside", backside);
        args.putBoolean("show_test_ids", showTestIds);
        fragment.setArguments(args);
        return fragment;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setVideoStateListener(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tutorialType = args.getInt("tutorial_type");
            // Bundle.getString with a default also returns the default for a stored null, but an
            // empty string passes through and is caught below.
            verificationMode = args.getString("verification_mode", "any");
            documentType = args.getString("document_type", "");
            nationality = args.getString("nationality");
            backside = args.getBoolean("backside");
            showTestIds = args.getBoolean("show_test_ids");
        }
        if (verificationMode == null || verificationMode.isEmpty()) {
            verificationMode = "any";
        }
        if (documentType == null) {
            documentType = "";
        }
        // Keeps a context set earlier through setContext and otherwise takes the host's;
        // requireContext throws if the fragment is not attached.
        if (context == null) {
            context = requireContext();
        }
        SingeltonInterface.data.setCurrentScreen(Utils.getType(tutorialType) + "UploadScreen");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload, container, false);
        headingText = view.findViewById(R.id.upload_heading);
        subHeadingText = view.findViewById(R.id.upload_subheading);
        errorText = view.findViewById(R.id.upload_error);
        selectLayout = view.findViewById(R.id.upload_select_layout);
        uploadButton = view.findViewById(R.id.upload_button);
        testIdsLayout = view.findViewById(R.id.test_ids_layout);
        realImageView = view.findViewById(R.id.real_test_id);
        fakeImageView = view.findViewById(R.id.fake_test_id);
        previewLayout = view.findViewById(R.id.upload_preview_layout);
        previewImage = view.findViewById(R.id.upload_preview_image);
        fileNameText = view.findViewById(R.id.upload_file_name);
        confirmButton = view.findViewById(R.id.upload_confirm);
        retakeButton = view.findViewById(R.id.upload_retake);

        // Step 1 has no case of its own and falls to default with the document texts; face and
        // consent get no front or back wording.
        switch (tutorialType) {
            case 0:
                headingText.setText(getString(R.string.face_verifications));
                subHeadingText.setText(getString(R.string.face_position));
                break;
            case 2:
                headingText.setText(getString(R.string.address_verifications));
                subHeadingText.setText(getString(backside ? R.string.doc_back : R.string.doc_front));
                break;
            case 3:
                headingText.setText(getString(R.string.consent_verifications));
                // The consent text goes on its own line, in quotes, after the instruction.
                subHeadingText.setText(getString(R.string.consent_model_tv_text_img) + "\n\"" + SingeltonInterface.data.getconsentText() + "\"");
                break;
            case 4:
                headingText.setText(getString(R.string.document_two_verifications));
                subHeadingText.setText(getString(backside ? R.string.doc_back : R.string.doc_front));
                break;
            default:
                headingText.setText(getString(R.string.document_verifications));
                subHeadingText.setText(getString(backside ? R.string.doc_back : R.string.doc_front));
                break;
        }

        // Test IDs are sample documents, so they are offered for document steps only.
        testIdsLayout.setVisibility(showTestIds && (tutorialType == 1 || tutorialType == 4) ? View.VISIBLE : View.GONE);
        realImageView.setOnClickListener(new PrimaryCaptureClickListener(this));
        fakeImageView.setOnClickListener(new SecondaryCaptureClickListener(this));
        uploadButton.setOnClickListener(v -> openFilePicker());
        confirmButton.setOnClickListener(v -> confirm());
        retakeButton.setOnClickListener(v -> chooseAgain());

        showSelection();
        return view;
    }

    /**
     * Opens the system picker for what the verification mode allows: images and PDFs, videos, or
     * all three. app.ui.click.SwitchClickListener (type 5 and up) opens the same pickers through
     * proofChosen, verificationMode and the three request codes.
     */
    public void openFilePicker() {
        // Cleared before picking, so if the picker is cancelled, confirm returns early even though
        // an earlier preview may still be on screen.
        proofChosen = false;
        Intent intent = new Intent(Intent.ACTION_PICK);
        // "image" is tested first, so "image_only" opens the image picker, "video_only" the video
        // picker, and "any" matches neither word and takes the last branch.
        if (verificationMode.contains("image")) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
            startActivityForResult(intent, pickImageRequest);
        } else if (verificationMode.contains("video")) {
            intent.setType("video/*");
            startActivityForResult(intent, pickVideoRequest);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf", "video/*"});
            startActivityForResult(intent, pickAnyRequest);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored here.
        if (requestCode != pickAnyRequest && requestCode != pickImageRequest && requestCode != pickVideoRequest) {
            return;
        }
        // A cancelled picker or an empty result changes nothing, so the current proof and screen
        // stay as they were.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        takeFile(data.getData(), requestCode);
    }

    /** The extension the proof prefix is chosen by, or null for a kind that is not accepted. */
    static String extensionFor(String mimeType, String name) {
        if (mimeType != null) {
            switch (mimeType.toLowerCase(Locale.ROOT)) {
                case "application/pdf":
                    return "pdf";
                case "image/jpeg":
                    return "jpeg";
                case "image/jpg":
                    return "jpg";
                case "image/png":
                    return "png";
                case "video/mp4":
                    return "mp4";
                case "video/quicktime":
                    return "quicktime";
                default:
                    break;
            }
        }
        if (name != null && name.contains(".")) {
            // lastIndexOf takes the part after the last dot, so "id.front.JPG" gives "jpg", and a
            // name ending in a dot gives an empty string that matches no case.
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            switch (extension) {
                case "pdf":
                case "jpeg":
                case "jpg":
                case "png":
                case "mp4":
                case "mov":
                    return extension;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Both QuickTime spellings count, since extensionFor returns either one depending on whether
     * the type or the name decided.
     */
    private static boolean isVideo(String extension) {
        return extension.equals("mp4") || extension.equals("quicktime") || extension.equals("mov");
    }

    /**
     * Asks the provider for the display name, falling back to the URI's last path segment and then
     * to "File" when the cursor is null, empty or holds null; provider runtime errors are logged,
     * not thrown.
     */
    private String displayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "no display name for " + uri, e);
        }
        String path = uri.getLastPathSegment();
        return path != null ? path : "File";
    }

    /** Reads the picked file, checks its kind against the picker used and shows it. */
    public void takeFile(Uri uri, int requestCode) {
        ContentResolver resolver = context.getContentResolver();
        String name = displayName(resolver, uri);
        String extension = extensionFor(resolver.getType(uri), name);
        // The kind must match the picker used: a file from the image picker that turns out to be
        // "mp4" is refused, while the "any" picker takes every recognised kind.
        boolean allowed = extension != null
                && (requestCode == pickAnyRequest
                || (requestCode == pickImageRequest && !isVideo(extension))
                || (requestCode == pickVideoRequest && isVideo(extension)));
        // On refusal the proof fields keep their earlier values and only the error text is shown.
        if (!allowed) {
            showError(getString(R.string.unsupported_file_type));
            return;
        }
        byte[] bytes;
        // The whole file is copied into memory in 16 KiB chunks before encoding; base64 then needs
        // about four characters for every three bytes read.
        try (InputStream in = resolver.openInputStream(uri)) {
            // openInputStream may return null, which is treated like a read failure.
            if (in == null) {
                showError(getString(R.string.error_occured));
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            bytes = out.toByteArray();
        } catch (IOException | SecurityException e) {
            Log.e(LOG_TAG, "could not read " + uri, e);
            showError(getString(R.string.error_occured));
            return;
        }
        // An empty file is refused, so takeFile never stores an empty proof.
        if (bytes.length == 0) {
            showError(getString(R.string.error_occured));
            return;
        }
        proofBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        mimeExtension = extension;
        fileName = name;
        // Marks that a real file, not a test ID, was used; showPreviewFromView sets it to true.
        SingeltonInterface.data.setUsedTestid(false);

        Bitmap preview = null;
        // Only images get a thumbnail; PDFs and videos are shown by name alone.
        if (!extension.equals("pdf") && !isVideo(extension)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits in 1600: for 4000 by 3000 it goes
            // 1, 2, 4, and the preview is decoded at about 1000 by 750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1600) {
                options.inSampleSize *= 2;
            }
            // If the bytes do not decode as a bitmap, preview is null and showProof hides the
            // image.
            preview = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        showProof(preview, name);
    }

    /**
     * Takes the test ID shown in imageView as the proof, as a JPEG image, and shows it.
     */
    public static void showPreviewFromView(UploadFragment fragment, ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Intrinsic sizes are -1 for drawables that have none, so each side is clamped to at
            // least 1 pixel, as createBitmap refuses zero or negative sizes.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        fragment.proofBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        fragment.fileName = "test_id.jpg";
        SingeltonInterface.data.setUsedTestid(true);
        fragment.showProof(bitmap, null);
    }

    /**
     * Switches from selection to preview, re-enables the two buttons that confirm disabled, and
     * only then marks the proof as chosen.
     */
    private void showProof(Bitmap preview, String name) {
        errorText.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        previewLayout.setVisibility(View.VISIBLE);
        if (preview != null) {
            previewImage.setImageBitmap(preview);
            previewImage.setVisibility(View.VISIBLE);
        } else {
            previewImage.setVisibility(View.GONE);
        }
        if (name != null) {
            fileNameText.setText(name);
            fileNameText.setVisibility(View.VISIBLE);
        } else {
            fileNameText.setVisibility(View.GONE);
        }
        confirmButton.setEnabled(true);
        retakeButton.setEnabled(true);
        proofChosen = true;
        SingeltonInterface.data.setPreviewScreen(false);
    }

    /**
     * Also hides the error, so a new attempt starts without an old message.
     */
    private void showSelection() {
        previewLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the current proof and its preview bitmap and returns to selection; the picker opens
     * only when upload is tapped again.
     */
    private void chooseAgain() {
        proofChosen = false;
        proofBase64 = null;
        mimeExtension = "";
        fileName = "";
        previewImage.setImageDrawable(null);
        showSelection();
    }

    private void confirm() {
        // Nothing is sent until a proof has been chosen since the last pick or retake.
        if (!proofChosen || proofBase64 == null) {
            return;
        }
        // Both buttons are disabled before the call and handed to the listener, so a second tap
        // cannot send the same proof twice.
        confirmButton.setEnabled(false);
        retakeButton.setEnabled(false);
        if (videoListener != null) {
            // The File only carries the name while the data travels as proofBase64; the side is
            // "back" or "front", and the label reads like "Upload: png".
            videoListener.onVideoRecorded(new File(fileName), proofBase64, "upload", mimeExtension, documentType,
                    backside ? "back" : "front", "Upload: " + mimeExtension, confirmButton, retakeButton);
        }
    }
}
