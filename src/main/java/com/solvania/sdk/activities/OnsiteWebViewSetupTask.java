/*
 * Prepares the onsite WebView and loads the verification page. It first asks Android for any
 * missing camera, storage or audio permissions, then sets up JavaScript, file access, DOM storage
 * and cookies. A chrome client grants web media permissions only to the page's own origin. The
 * same client answers page file inputs with a camera or video capture intent, or a chooser that
 * also offers picking files. The chosen file comes back through the activity's result under
 * request code 1, to be handed to the filePathCallback kept on the activity.
 */
package com.solvania.sdk.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/*
    WebView loading
    System permission checks
    Handles:
    File chooser requests (image / video capture or document selection)
 */

public final class OnsiteWebViewSetupTask implements Runnable
{
    public final ShuftiVerifyActivityOnsite onsite;
    public final String url;

    public OnsiteWebViewSetupTask(ShuftiVerifyActivityOnsite onsite, String url)
    {
        this.onsite = onsite;
        this.url = url;
    }

    @Override
    public final void run()
    {
        onsite.webView.setVisibility(View.VISIBLE);
        // rlLoadingProgress is static on the activity, so it shows the loading view of the current
        // onsite screen.
        ShuftiVerifyActivityOnsite.rlLoadingProgress.setVisibility(View.VISIBLE);

        int cameraPermissions = ContextCompat.checkSelfPermission(onsite, Manifest.permission.CAMERA);
        int storagePermissions = ContextCompat.checkSelfPermission(onsite, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int audioPermissions = ContextCompat.checkSelfPermission(onsite, Manifest.permission.RECORD_AUDIO);
        ArrayList<String> permissionsRequired = new ArrayList<>();

        if (cameraPermissions != PackageManager.PERMISSION_GRANTED) {
            permissionsRequired.add(Manifest.permission.CAMERA);
        }

        if (storagePermissions != PackageManager.PERMISSION_GRANTED) {
            permissionsRequired.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (audioPermissions != PackageManager.PERMISSION_GRANTED) {
            permissionsRequired.add(Manifest.permission.RECORD_AUDIO);
        }

        // The request is asynchronous: the page load below goes ahead before the user answers, and
        // the result returns to the activity with request code 100. Nothing is asked when all
        // three permissions are already granted.
        if(!permissionsRequired.isEmpty()) {
            ActivityCompat.requestPermissions(
                onsite,
                permissionsRequired.toArray(
                    new String[permissionsRequired.size()]
                ),
                100
            );
        }

        Utils.sendLog("SPMOB4", null);
        SingeltonInterface.data.setCurrentScreen("Onsite Flow");
        // myWebClient is an inner class, so it is created bound to this onsite instance.
        onsite.webView.setWebViewClient(onsite.new myWebClient());
        onsite.webView.getSettings().setJavaScriptEnabled(true);
        onsite.webView.getSettings().setAllowFileAccess(true);
        onsite.webView.getSettings().setDomStorageEnabled(true);
        // Lets the page start camera or media playback without a tap.
        onsite.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        onsite.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Only a debuggable build lets a debugger into the verification page.
        WebView.setWebContentsDebuggingEnabled((onsite.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        CookieManager.getInstance().setAcceptCookie(true);
        onsite.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // loadUrl starts loading without blocking; the chrome client below is still attached
        // within this same run call.
        onsite.webView.loadUrl(url);

        onsite.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                if (isPageOrigin(request.getOrigin(), url))
                    request.grant(request.getResources());
                else
                    request.deny();
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams)
            {
                // A previous page request still waiting is answered with null, as a cancel, before
                // the new callback replaces it. WebView expects each callback to be answered once.
                if (onsite.filePathCallback != null) {
                    onsite.filePathCallback.onReceiveValue(null);
                }

                onsite.filePathCallback = filePathCallback;

                String[] flags = fileChooserParams.getAcceptTypes();

                // The video flag is recomputed only when the page lists accept types. An empty
                // list keeps the value from the last request.
                if (flags.length > 0)
                {
                    if ( Arrays.asList(flags).contains("video/*") )
                        onsite.videoRequested = true;
                    else onsite.videoRequested = false;
                }

                Intent intent;
                File file = null;

                if(!onsite.videoRequested) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    if (intent.resolveActivity(onsite.getPackageManager()) != null) {
                        // PhotoPath is read after createImageFile returns, so it carries whatever
                        // mediaFilePath that call left. If creating the file throws, PhotoPath and
                        // EXTRA_OUTPUT are both left off.
                        try { file = ShuftiVerifyActivityOnsite.createImageFile(onsite); intent.putExtra("PhotoPath", onsite.mediaFilePath); }
                        catch (IOException e) { Log.e(onsite.logTag, "Unable to create Image File", e); }
                        // The authority must match a FileProvider declared for the app, or
                        // getUriForFile throws.
                        if (file != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(onsite, ShuftiVerifyActivityOnsite.fileProviderAuthority, file));
                    }
                }
                else
                {
                    intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                    // When no app handles video capture, the intent is still offered below, but
                    // without an output file.
                    if (intent.resolveActivity(onsite.getPackageManager()) != null) {
                        try { file = ShuftiVerifyActivityOnsite.createVideoFile(onsite); intent.putExtra("PhotoPath", onsite.mediaFilePath); }
                        catch (IOException e) { Log.e(onsite.logTag, "Unable to create Image File", e); }
                        if (file != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(onsite, ShuftiVerifyActivityOnsite.fileProviderAuthority, file));
                    }
                }

                // The picker accepts any file type for images, and only video types when video was
                // requested.
                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.addCategory(Intent.CATEGORY_OPENABLE);

                if(!onsite.videoRequested)
                    intent2.setType("*/*");
                else
                    intent2.setType("video/*");

                Intent[] initialIntents = {intent};

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                // The chooser's main intent is the content picker, and the capture intent is
                // listed as an extra option. Multiple selection is allowed.
                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent2);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);

                // With capture enabled, the capture intent is launched directly and the chooser is
                // skipped. A default VM policy with no detections replaces the current one first.
                // If the launch throws, for example because no capture app exists, the code falls
                // back to the chooser.
                if(onsite.captureEnabled)
                {
                    try {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        onsite.startActivityForResult(intent, 1);
                        return true;
                    }
                    catch (Exception e) { e.printStackTrace(); }
                }

                onsite.startActivityForResult(chooserIntent, 1);
                // Returning true tells WebView this activity now owns filePathCallback and will
                // answer it.
                return true;
            }
        });
    }

    /**
     * Returns false on a null origin or URL, or when the page URL has no host or scheme. Ports are
     * not compared, so the same host and scheme on another port also match.
     */
    private static boolean isPageOrigin(Uri origin, String pageUrl) {
        if (origin == null || pageUrl == null) return false;
        Uri page = Uri.parse(pageUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(origin.getScheme());
    }
}
