/*
 * Each call runs checkRuntimeRequirements on the activity's view model.
 */
package com.solmelia.androidApp

class RuntimeRequirementsCheck(private val activity: MainContainerActivity) : () -> Unit {

    override fun invoke() {
        activity.vm.checkRuntimeRequirements()
    }

}
