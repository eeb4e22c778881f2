/*
 * Base for shared view models, giving each the same two observable fields for progress and
 * messages.
 */
package com.solmelia.shared

import com.solmelia.shared.util.LiveDataEvent
import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.viewmodel.ViewModel

/**
 * The progress and message events every screen of the app observes.
 */
open class BaseViewModel : ViewModel() {

    val showProgress = MutableLiveData<LiveDataEvent<Boolean>>(LiveDataEvent(false))

    /**
     * Starts at null, so an observer sees no message until one is posted.
     */
    val showMessage = MutableLiveData<LiveDataEvent<String>?>(null)
}
