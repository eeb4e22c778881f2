/*
 * Loads an item's redirect URL in a hidden WebView inside a dialog, records the URLs it navigates
 * through, and reports when the first page finishes. The Creator stores the item and the
 * onLoadingEnd callback. onViewCreated dismisses the dialog if either the item or its URL is
 * missing; otherwise it installs the WebViewClient and starts the load. The client collects URLs
 * in shouldOverrideUrlLoading, and onPageFinished sends them with the item and the finished URL in
 * a UrlLoadEnd before closing the dialog.
 */
package com.solmelia.androidApp.applist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solmelia.androidApp.BaseDialogFragment
import com.solmelia.androidApp.R
import com.solmelia.androidApp.databinding.RedirectViewBinding
import com.solmelia.shared.applist.AppListAdapterModel
import com.solmelia.shared.applist.AppListViewModel.UrlLoadEnd

class RedirectDialogFragment : BaseDialogFragment(R.layout.redirect_view) {

    /**
     * The dialog takes only the size of its content in both directions.
     */
    override val height: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT
    override val width: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    var item: AppListAdapterModel? = null
    var onLoadingEnd: ((urlLoadEnd: UrlLoadEnd?) -> Unit)? = null
    /**
     * It is a set, so a URL visited twice in the redirect chain is recorded only once.
     */
    private val visitedUrls = HashSet<String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val redirectItem = item
        val redirectUrl = redirectItem?.redirectUrl
        // An empty URL counts as missing, so the dialog closes without loading anything.
        if (redirectItem == null || redirectUrl.isNullOrEmpty()) {
            dismiss()
        } else {
            with(RedirectViewBinding.bind(view)) {
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        // Only the first finished page is reported: the callback is dropped once
                        // called, so later pages of the redirect chain do not act on the item again.
                        url?.let {
                            onLoadingEnd?.invoke(UrlLoadEnd(it, redirectItem, visitedUrls))
                            onLoadingEnd = null
                        }
                        // The page can finish after the fragment's state has been saved, so the
                        // dismiss allows state loss. Any exception it throws is caught and
                        // dropped.
                        runCatching {
                            this@RedirectDialogFragment.dismissAllowingStateLoss()
                        }
                        super.onPageFinished(view, url)
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // Both overloads record the URL and then defer to the default, so the
                        // WebView still loads it. Which overload runs depends on the platform
                        // version.
                        request?.url?.toString()?.let { visitedUrls.add(it) }
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        url?.let { visitedUrls.add(it) }
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }
                // The dialog window is made invisible, so the redirect runs without the page being
                // shown.
                dialog?.window?.decorView?.visibility = View.INVISIBLE
                webView.loadUrl(redirectUrl)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is gone, so the WebView stops loading and lets go of this fragment.
        view?.let { RedirectViewBinding.bind(it).webView.destroy() }
    }

    class Creator {

        fun create(
            item: AppListAdapterModel,
            onLoadingEnd: (urlLoadEnd: UrlLoadEnd?) -> Unit
        ): RedirectDialogFragment {
            // The fragment is built with its empty constructor and its fields are set afterwards,
            // so the item and the callback live only in this instance.
            val instance = RedirectDialogFragment()
            instance.item = item
            instance.onLoadingEnd = onLoadingEnd

            return instance
        }
    }
}
