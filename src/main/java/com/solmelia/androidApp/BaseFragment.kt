package com.solmelia.androidApp

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.solmelia.shared.Analytics
import org.koin.android.ext.android.inject

/**
 * Base class for all fragments.
 */
abstract class BaseFragment : Fragment {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    private val analytics: Analytics by inject()

    /**
     * Runs on every attach, so a screen view is logged each time the fragment is attached, e.g.
     * "HomeFragment" for "com.solmelia.androidApp.HomeFragment".
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val screenName = javaClass.name.split(".").lastOrNull() ?: javaClass.name
        analytics.logScreen(screenName, javaClass.name)
    }
}
