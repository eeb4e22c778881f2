package dev.icerock.moko.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Creates view models by calling the given block.
class ViewModelFactory(@JvmField val viewModelBlock: () -> ViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; after the unchecked cast, a wrong type fails later, where it is
        // used.
        return viewModelBlock() as T
    }

}
