/*
 * Same as RuntimeRequirementsCheck: each call runs the view model's checkRuntimeRequirements.
 */
package com.solmelia.androidApp

class RuntimeRequirementsRecheck(private val activity: MainContainerActivity) : () -> Unit {

    override fun invoke() {
        activity.vm.checkRuntimeRequirements()
    }

}
