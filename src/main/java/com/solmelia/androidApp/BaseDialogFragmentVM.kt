/*
 * Extends the base dialog fragment with a moko-mvvm view model that is fetched in onCreate through
 * a factory that calls createVmInstance.
 */
package com.solmelia.androidApp

import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import dev.icerock.moko.mvvm.viewmodel.ViewModel

abstract class BaseDialogFragmentVM<T : ViewModel>(@LayoutRes layoutRes: Int) :
    BaseDialogFragment(layoutRes) {

    lateinit var vm: T

    /**
     * Accessing vm before this runs throws, because vm is lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vm = ViewModelProvider(this, defaultViewModelProviderFactory)
            .get(vmInstanceClass())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Constructs the moko-mvvm view model for the view.
     */
    abstract fun createVmInstance(): T

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
        return object : ViewModelProvider.Factory {
            /**
             * The requested class is ignored; the provider calls this factory only when its store
             * holds no view model for vmInstanceClass.
             */
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                return createVmInstance() as T
            }
        }
    }

    abstract fun vmInstanceClass(): Class<T>
}
