/*
 * Animates a TextView's maxLines over 100 ms to expand or collapse it, showing a gradient
 * foreground only while it is collapsed. Also binds a user's full name as the view's text.
 */
@file:JvmName("TextViewExtKt")

package com.dorderix.cody.extensions.ui

import android.animation.ObjectAnimator
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.User

fun TextView.expand(maxLines: Int = 1000) {
    ObjectAnimator.ofInt(this, "maxLines", maxLines)
        .setDuration(100L)
        .start()
    foreground = null
}

fun TextView.collapse(numLines: Int) {
    ObjectAnimator.ofInt(this, "maxLines", numLines)
        .setDuration(100L)
        .start()
    foreground = resources.getDrawable(R.drawable.expandable_text_gradient, null)
}

@BindingAdapter("userName")
fun TextView.userName(user: User?) {
    // A null user leaves the current text in place.
    user ?: return
    text = context.getString(R.string.user_name, user.name, user.lastName)
}
