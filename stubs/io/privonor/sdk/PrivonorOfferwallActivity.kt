// Stand-in for the Privonor offerwall screen (io.privonor.sdk, not served): a plain screen naming
// the user; it tells the offerwall listener when it opens and when it closes.
package io.privonor.sdk

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class PrivonorOfferwallActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "Privonor offerwall\nuser ${Privonor.options?.user.orEmpty()}"
        })
        if (savedInstanceState == null) Privonor.offerwallListener?.onOfferwallOpened(TYPE)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) Privonor.offerwallListener?.onOfferwallClosed(TYPE)
    }

    private companion object {
        const val TYPE = "offerwall"
    }
}
