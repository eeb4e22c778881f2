package com.solmelia.androidApp

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import dev.icerock.moko.mvvm.viewmodel.ViewModel

/**
 * Base class for fragments that hold a moko-mvvm view model.
 */
abstract class BaseFragmentVM<T : ViewModel> : BaseFragment {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    lateinit var vm: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the owner is overridden, for example with the activity, a view model of this class
        // already in that store is reused and this factory is not called.
        vm = ViewModelProvider(
            viewModelProviderOwner(),
            defaultViewModelProviderFactory
        ).get(vmInstanceClass())
    }

    /**
     * Constructs the moko-mvvm view model for the view.
     */
    abstract fun createVmInstance(): T

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
        return object : ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored; each call returns a new createVmInstance() result cast to
                // the requested type.
                return createVmInstance() as T
            }
        }
    }

    /**
     * The owner whose store keeps the view model; this fragment by default.
     */
    open fun viewModelProviderOwner(): ViewModelStoreOwner {
        return this
    }

    abstract fun vmInstanceClass(): Class<T>
}
