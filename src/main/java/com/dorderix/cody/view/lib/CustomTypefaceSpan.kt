/*
 * Sets one fixed typeface on the paint both when text is measured and when it is drawn, so that
 * layout and rendering agree.
 */
package com.dorderix.cody.view.lib

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
    /**
     * A null paint is skipped.
     */
    override fun updateDrawState(textPaint: TextPaint?) {
        textPaint?.run { applyTypeface(this) }
    }
    
    override fun updateMeasureState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }
    
    private fun applyTypeface(paint: Paint) {
        paint.typeface = typeface
    }
}
