/*
 * Applies one typeface to the spanned text for both measuring and drawing, so the layout width
 * matches the glyphs that are painted.
 */
package com.solmelia.androidApp.ext

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
