/*
 * Captures a view into a bitmap the size of the view, and hides the soft keyboard for the view's
 * window.
 */
package com.solmelia.androidApp.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

import com.solmelia.androidApp.App

import pixelcopy.PixelCopyListener

fun View.getBitmapFromView(window: Window, callback: (Bitmap) -> Unit) {
    // From API 26 the pixels are copied from the window's surface at the view's position, and the
    // result is handled on the main looper. Older versions draw the view onto a canvas and call
    // back at once, before returning.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val location = IntArray(2)
        this.getLocationInWindow(location)
        PixelCopy.request(
            window, android.graphics.Rect(
                location[0], location[1], location[0] + this.width,
                location[1] + this.height
            ), bitmap, PixelCopyListener(
                bitmap, callback
            ), Handler(Looper.getMainLooper())
        )
    } else {
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        this.draw(canvas)
        callback(bitmap)
    }
}

fun View.hideIME() {
    val imm = App.instance.getImeService()
    // HIDE_NOT_ALWAYS leaves the keyboard open if it was forced open.
    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}
