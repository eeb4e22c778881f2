/*
 * Runs one PayPal connect attempt inside a dialog and turns the first decisive page event into a
 * single callback. onViewCreated reads the start address, takes redirect_uri from it and installs
 * a WebViewClient whose onPageFinished and onReceivedError both go through finish. finish shares
 * the finished flag with those callbacks, so whichever event comes first reports and closes the
 * dialog, and every later event is dropped. Callers build the dialog through Creator, which sets
 * the address and both callbacks before show.
 */
package com.solmelia.androidApp.paypal

import app.ui.click.SwitchClickListener
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solmelia.androidApp.BaseDialogFragment
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.PaypalVerificationBinding

/**
 * Shows the PayPal connect page (the withdraw info's urlPaypal) in a WebView.
 *
 * PayPal's authorize address carries the return address in its redirect_uri parameter. When a
 * page under that address has finished loading (so the backend has received PayPal's answer),
 * the dialog closes and reports: an OAuth "error" parameter goes to onError with its
 * error_description, anything else to onVerified. A page that fails to load also goes to onError.
 * Closing the dialog by hand reports nothing.
 */
class VerifyPaypalDialog : BaseDialogFragment(R.layout.paypal_verification) {

    /**
     * Plain properties set by Creator. A recreated instance has none of them and dismisses.
     */
    var url: String? = null
    var onVerified: (() -> Unit)? = null
    var onError: ((String) -> Unit)? = null

    /**
     * Set once a result has been reported, so a later page event cannot report a second one.
     */
    private var finished = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied into a val because url is a mutable property; the checks and the load below need
        // a value that cannot change under them.
        val startUrl = url
        if (startUrl.isNullOrEmpty()) {
            dismiss()
            return
        }
        // Null when the address has no redirect_uri; then only the close label ends the dialog.
        val returnUrl = Uri.parse(startUrl).getQueryParameter("redirect_uri")

        with(PaypalVerificationBinding.bind(view)) {
            closeLabel.text = getString(R.string.paypal_verification_close)
            closeLabel.setOnClickListener(SwitchClickListener(this@VerifyPaypalDialog, 3))

            // PayPal's login page needs JavaScript and DOM storage.
            paypalWebview.settings.javaScriptEnabled = true
            paypalWebview.settings.domStorageEnabled = true
            paypalWebview.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Prefix match: with returnUrl R, both R and R followed by "?code=..." count
                    // as the return page, while any page whose address does not begin with R is
                    // ignored.
                    if (url != null && returnUrl != null && url.startsWith(returnUrl)) {
                        val answer = Uri.parse(url)
                        val error = answer.getQueryParameter("error")
                        // An "error" parameter that is present but empty, as in "error=", is still
                        // not null and so takes the onError path.
                        if (error == null) {
                            finish { onVerified?.invoke() }
                        } else {
                            finish {
                                onError?.invoke(
                                    answer.getQueryParameter("error_description")
                                        ?: getString(R.string.paypal_verification_error)
                                )
                            }
                        }
                    }
                }

                // Only the page itself counts; a failed image or script of the page does not.
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // A null request or a failed subresource leaves the dialog open.
                    if (request?.isForMainFrame == true) {
                        finish { onError?.invoke(getString(R.string.paypal_verification_error)) }
                    }
                }
            }
            paypalWebview.loadUrl(startUrl)
        }
    }

    /**
     * Reports once, then closes. The WebView can still call back after the dialog is gone; such a
     * call reports nothing, and a repeated dismiss is ignored.
     */
    private fun finish(report: () -> Unit) {
        if (finished || !isAdded) return
        // The flag is set before report runs, so a page event that arrives while the callback is
        // running finds it set and returns.
        finished = true
        report()
        // dismissAllowingStateLoss still works after the state was saved, and runCatching keeps
        // any exception from dismissal out of the WebView callback.
        runCatching { dismissAllowingStateLoss() }
    }

    /**
     * Obtained from Koin by ProfileFragment; create only fills the three properties on a new
     * dialog, and loading starts in onViewCreated once the dialog is shown.
     */
    class Creator {
        fun create(
            url: String,
            onVerified: () -> Unit,
            onError: (String) -> Unit
        ): VerifyPaypalDialog = VerifyPaypalDialog().apply {
            this.url = url
            this.onVerified = onVerified
            this.onError = onError
        }
    }
}
