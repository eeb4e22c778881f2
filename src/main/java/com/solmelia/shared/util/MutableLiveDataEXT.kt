/*
 * postBool and postBoolean each post a Boolean wrapped in a new LiveDataEvent, for both non-null
 * and nullable event LiveData.
 */
package com.solmelia.shared.util

import dev.icerock.moko.mvvm.livedata.MutableLiveData
import dev.icerock.moko.mvvm.livedata.postValue

fun MutableLiveData<LiveDataEvent<Boolean>>.postBool(status: Boolean) {
    postValue(LiveDataEvent(status))
}

fun MutableLiveData<LiveDataEvent<Boolean>>.postBoolean(status: Boolean) {
    postValue(LiveDataEvent(status))
}

/**
 * JvmName avoids a JVM signature clash with the non-null overload, since both erase to the same
 * type.
 */
@JvmName("postBoolNullable")
fun MutableLiveData<LiveDataEvent<Boolean>?>.postBool(status: Boolean) {
    postValue(LiveDataEvent(status))
}

@JvmName("postBooleanNullable")
fun MutableLiveData<LiveDataEvent<Boolean>?>.postBoolean(status: Boolean) {
    postValue(LiveDataEvent(status))
}
