/*
 * Packages the fragment's view-model profile fetch as a no-argument function any caller can
 * invoke.
 */
package com.solmelia.androidApp.profile

class FetchProfileDetailsLambda(private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        fragment.vm.fetchProfileDetails()
    }
}
