package com.solmelia.androidApp

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import dev.icerock.moko.mvvm.viewmodel.ViewModel

/**
 * An activity that obtains its moko-mvvm view model [vm] from a [ViewModelProvider]
 * whose factory builds it through [createVmInstance].
 */
abstract class BaseActivityVM<T : ViewModel> : BaseActivity {
    lateinit var vm: T

    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so vm is already set while the base onCreate runs. The
        // provider returns the instance kept in this activity's store and calls the factory only
        // when none is stored.
        vm = ViewModelProvider(this, defaultViewModelProviderFactory)
            .get(vmInstanceClass())

        super.onCreate(savedInstanceState)
    }

    /**
     * Constructs the moko-mvvm view model for the view.
     */
    abstract fun createVmInstance(): T

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
        return object : ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored, so every request is answered with a new
                // createVmInstance() result cast to the requested type.
                return createVmInstance() as T
            }
        }
    }

    abstract fun vmInstanceClass(): Class<T>
}
