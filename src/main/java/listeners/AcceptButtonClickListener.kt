/*
 * Click listener that runs one action per kind. Only kind 2 is handled; any other kind makes the
 * click do nothing.
 */
package listeners

import android.view.View
import com.solmelia.androidApp.FragmentContainerActivity
import com.solmelia.androidApp.faq.FAQFragment

/**
 * Click listener for a screen's go-ahead button; [kind] selects the action run on [target].
 * Kind 2: FAQFragment's "go to support" button opens the support ticket list.
 */
class AcceptButtonClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both casts are unchecked: a target that is not a FAQFragment, or a host that is not a
        // FragmentContainerActivity, throws. Each click gets a new list fragment from the creator.
        when (kind) {
            // The hosting activity decides which container the list goes into, as for the More
            // menu's rows.
            2 -> (target as FAQFragment).apply {
                (requireActivity() as FragmentContainerActivity).replaceMainContainerFragment(
                    fragment = contactListFragmentCreator.create()
                )
            }
        }
    }
}
