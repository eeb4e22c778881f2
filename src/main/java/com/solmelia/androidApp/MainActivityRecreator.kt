/*
 * Lets callers trigger MainContainerActivity.recreate through a no-argument function.
 */
package com.solmelia.androidApp

class MainActivityRecreator(private val activity: MainContainerActivity) : () -> Unit {

    override fun invoke() {
        activity.recreate()
    }

}
