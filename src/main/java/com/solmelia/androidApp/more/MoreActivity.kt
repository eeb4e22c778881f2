package com.solmelia.androidApp.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.solmelia.androidApp.BaseActivity
import com.solmelia.androidApp.FragmentContainerActivity
import com.solmelia.androidApp.R
import org.koin.android.ext.android.inject

class MoreActivity : BaseActivity(R.layout.activity_more), FragmentContainerActivity {

    private val moreFragmentCreator: MoreFragment.Creator by inject()

    override val blockErrorsHandling = true

    companion object {

        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    MoreActivity::class.java
                )
            )
        }
    }

    /**
     * Back pops fragments off the stack first; the activity finishes only once the stack is empty.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount != 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing true hides the invite-friend row. The first fragment is not put on the back stack,
        // so back on it leaves the activity. A recreated activity keeps its restored fragments.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.moreContainer, moreFragmentCreator.create(true))
                .commit()
    }

    // Every fragment opened from here goes into this activity's own container, whatever id is passed
    override fun replaceMainContainerFragment(id: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.moreContainer, fragment).addToBackStack(null).commit()
    }
}
