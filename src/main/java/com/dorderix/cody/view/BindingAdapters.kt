/*
 * Data-binding attributes that show a view or hide it, either removing its space (GONE) or keeping
 * it (INVISIBLE).
 */
package com.dorderix.cody.view

import android.view.View

import androidx.databinding.BindingAdapter

@BindingAdapter("visibleGone")
fun View.visibleGone(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

@BindingAdapter("visibleInvisible")
fun View.visibleInvisible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}
