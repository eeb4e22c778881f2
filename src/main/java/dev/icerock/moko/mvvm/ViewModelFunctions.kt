/*
 * Wraps a creation block in a ViewModelFactory and gets a T scoped to the owner.
 */
package dev.icerock.moko.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

fun <T : ViewModel> ViewModelStoreOwner.createViewModelFactory(
    viewModelBlock: () -> T
): ViewModelFactory {
    return ViewModelFactory(viewModelBlock)

}

inline fun <reified T : ViewModel> ViewModelStoreOwner.getViewModel(noinline viewModelBlock: () -> T): T {
    val factory = createViewModelFactory(viewModelBlock)
    // The provider returns an existing T for this owner, so the block runs only when none is
    // stored.
    return ViewModelProvider(this, factory).get(T::class.java)
}
