/*
 * Copies a SpannedString and sets the given icon typeface over each Annotation span keyed "link".
 * With a null typeface the copy keeps only the original spans.
 */
package com.dorderix.cody.extensions.ui

import android.graphics.Typeface
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString

import com.dorderix.cody.view.lib.CustomTypefaceSpan

fun SpannedString.applyAnnotations(iconFont: Typeface?): SpannableString {
    val anns = this.getSpans(0, this.length, Annotation::class.java)
    val spannableString = SpannableString(this)
    for (ann in anns) {
        if (ann.key == "link" && iconFont != null) {
            applyFont(spannableString, this, ann, iconFont)
        }
    }
    return spannableString
}

private fun applyFont(spannable: SpannableString, spannedString: SpannedString, annotation: Annotation, iconFont: Typeface) {
    // Offsets are read from the original, and they match the copy. The exclusive-inclusive flag
    // extends the font to text inserted at the span's end.
    spannable.setSpan(
        CustomTypefaceSpan(iconFont),
        spannedString.getSpanStart(annotation),
        spannedString.getSpanEnd(annotation),
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
}
