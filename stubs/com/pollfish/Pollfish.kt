// Stand-in for the Pollfish surveys SDK (com.pollfish.Pollfish, not served): initWith and show. No
// server is reached: showing opens the survey panel (the opened listener fires); no survey is
// completed, so no completion (reward) is reported.
package com.pollfish

import android.app.Activity
import com.pollfish.builder.Params

object Pollfish {
    private var params: Params? = null

    @JvmStatic
    fun initWith(activity: Activity, params: Params) {
        this.params = params
    }

    @JvmStatic
    fun show(activity: Activity) {
        params?.openedListener?.onPollfishOpened()
    }
}
