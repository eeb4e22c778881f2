/*
 * Sets a button's text to a title, optionally followed on a new line by a subtitle drawn at 70%
 * size in the given colour. When there is no subtitle, colorRes is not used.
 */
package com.solmelia.androidApp.ext

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.widget.Button

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun Button.setWithSubText(@StringRes titleRes: Int, @StringRes subTitleRes: Int?, @ColorRes colorRes: Int) {

    val spannable = SpannableStringBuilder()
        .append(context.getString(titleRes))

    if (subTitleRes != null) {

        val sizeSpan = RelativeSizeSpan(0.7f)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, colorRes))

        // The spans run from the newline to the end of the text. For example, title "Pay" and
        // subtitle "Now" give start 3 and end 7 over "Pay\nNow".
        val start = spannable.length
        spannable.append("\n" + context.getString(subTitleRes))
        val end = spannable.length

        spannable.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    this.text = spannable
}
