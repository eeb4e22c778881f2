/*
 * Implements a function type, so whoever holds it calls it like a lambda. The fragment's vm is
 * read when invoked, not when this object is constructed.
 */
package com.solmelia.androidApp.applist

import com.solmelia.shared.applist.AppListViewModel

/**
 * Receives the end of the hidden redirect WebView (RedirectDialogFragment) and hands the last URL
 * on to the list's view model, which opens it and stops the progress shown since the click.
 */
class DismissCallback(private val fragment: AppListFragment) :
    (AppListViewModel.UrlLoadEnd?) -> Unit {
    override fun invoke(urlLoadEnd: AppListViewModel.UrlLoadEnd?) {
        // A null result carries no URL to open, so nothing is passed on.
        urlLoadEnd?.let { fragment.vm.onRedirectEnd(it) }
    }
}
