package com.solmelia.shared.util

import dev.icerock.moko.mvvm.livedata.MutableLiveData

fun MutableLiveData<LiveDataEvent<Boolean>>.postBool(status: Boolean) {
    postValue(LiveDataEvent(status))
}

/**
 * Same as postBool; each call posts a new, unhandled event.
 */
fun MutableLiveData<LiveDataEvent<Boolean>>.postBoolean(status: Boolean) {
    postValue(LiveDataEvent(status))
}
