/*
 * Set-up step for the verification activity: it runs the activity's permission check, configures
 * and loads the WebView, then installs a chrome client. That client grants web permissions only to
 * the page origin and answers file inputs with a chooser that combines file picking with image or
 * video capture. The picked result returns to the activity under request code 1, to be delivered
 * through the filePathCallback kept on the activity.
 */
package com.solvania.sdk.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;

// Setup Runnable
// Configures the WebView, loads the URL and handles file chooser requests

public final class WebViewSetupTask implements Runnable
{
    public final ShuftiVerifyActivity activity;
    public final String mUrl;

    public WebViewSetupTask(ShuftiVerifyActivity activity, String mUrl) {
        this.activity = activity;
        this.mUrl = mUrl;
    }

    @Override
    public final void run() {
        // Runs before the page loads, so any permission prompt appears as the page starts.
        activity.checkOrRequestPermissions();

        // Setup WebViewClient & Load Url
        activity.webViewLayout.setWebViewClient(activity.new myWebClient());
        activity.webViewLayout.getSettings().setJavaScriptEnabled(true);
        activity.webViewLayout.getSettings().setAllowFileAccess(true);
        // Loading starts before the chrome client is attached, but both calls happen within this
        // same run call.
        activity.webViewLayout.loadUrl(mUrl);
        activity.webViewLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        CookieManager.getInstance().setAcceptCookie(true);
        activity.webViewLayout.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        activity.webViewLayout.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Grants every requested resource only when host and scheme match mUrl, ignoring
                // case and port. Everything else, including a null origin, is denied.
                if (isPageOrigin(request.getOrigin(), mUrl))
                    request.grant(request.getResources());
                else
                    request.deny();
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams)
            {
                // Answers a still-pending earlier request with null, as a cancel, so the page's
                // previous file input completes before this one takes over.
                if (activity.filePathCallback != null) {
                    activity.filePathCallback.onReceiveValue(null);
                }

                activity.filePathCallback = filePathCallback;

                String[] flags = fileChooserParams.getAcceptTypes();

                // videoRequested is only ever set to true here. Once a page asks for video, later
                // image requests on the same activity also take the video branch.
                if (flags.length > 0)
                {
                    if ( Arrays.asList(flags).contains("video/*") )
                    {
                        activity.videoRequested = true;
                    }
                }

                Intent intent;
                File tempFile;

                if(!activity.videoRequested) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        // createTempImageFile may return null, in which case no EXTRA_OUTPUT is
                        // added. PhotoPath is read afterwards so it carries the activity's
                        // photoPath as left by that call.
                        tempFile = ShuftiVerifyActivity.createTempImageFile(activity, "JPEG_", ".jpg");
                        intent.putExtra("PhotoPath", activity.photoPath);
                        if (tempFile != null)
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, ShuftiVerifyActivity.fileProviderAuthority, tempFile));
                    }
                }
                else
                {
                    intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        // The same helper makes the video file, with an MP4 prefix and suffix.
                        tempFile = ShuftiVerifyActivity.createTempImageFile(activity, "MP4_", ".mp4");
                        intent.putExtra("PhotoPath", activity.photoPath);
                        if (tempFile != null)
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, ShuftiVerifyActivity.fileProviderAuthority, tempFile));
                    }
                }

                Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                intent2.addCategory(Intent.CATEGORY_OPENABLE);

                // The picker accepts any type for images and only video types when video was
                // requested.
                if(!activity.videoRequested)
                    intent2.setType("*/*");
                else
                    intent2.setType("video/*");

                // The capture intent is offered beside the picker even when no capture app
                // resolved it.
                Intent[] initialIntents = {intent};

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent2);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);

                // The chooser is always used here, with no direct capture path.
                activity.startActivityForResult(chooserIntent, 1);
                return true;
            }
        });
    }

    /**
     * Returns false on a null origin or URL, or when the page URL has no host or scheme.
     */
    private static boolean isPageOrigin(Uri origin, String pageUrl) {
        if (origin == null || pageUrl == null) return false;
        Uri page = Uri.parse(pageUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(origin.getScheme());
    }
}
