package com.solmelia.androidApp.ext

import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * The system's input method manager, used to show or hide the soft keyboard.
 */
fun Context.getImeService(): InputMethodManager =
    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
