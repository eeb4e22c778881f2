/*
 * Declares how an activity swaps the fragment in a container view.
 */
package com.solmelia.androidApp

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

interface FragmentContainerActivity {
    fun replaceMainContainerFragment(
        @IdRes id: Int = R.id.containerFragmentHolder,
        fragment: Fragment
    )
}
