package com.solmelia.androidApp.util

import androidx.annotation.StringRes
import com.solmelia.androidApp.App

/**
 * The text of a string resource id, read through the application context, for code such as
 * view models that has no Context of its own.
 */
fun @receiver:StringRes Int.resToString(): String = App.instance.getString(this)
