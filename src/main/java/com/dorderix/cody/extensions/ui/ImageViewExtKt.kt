/*
 * Data-binding adapters that load an image URL into an ImageView with Glide. Two of them crop the
 * image to a circle over a profile placeholder, and one of those also sets a circular background.
 * The third center-crops the image over a gray placeholder.
 */
@file:JvmName("ImageViewExtKt")

package com.dorderix.cody.extensions.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.dorderix.cody.R

@BindingAdapter("roundImage")
fun ImageView.setRoundImage(url: String?) {
    // A null or blank URL returns at once and leaves the view and any earlier image untouched.
    if (url.isNullOrBlank()) {
        return
    }
    Glide.with(context)
        .load(url)
        .circleCrop()
        .placeholder(R.drawable.feed_profile_placeholder)
        .into(this)
}

@BindingAdapter("roundImageWithBorder")
fun ImageView.setRoundImageWithBorder(url: String?) {
    if (url.isNullOrBlank()) {
        return
    }
    Glide.with(context)
        .load(url)
        .circleCrop()
        .placeholder(R.drawable.feed_profile_placeholder)
        .into(this)
    background = context.getDrawable(R.drawable.circle_shape_bg)
}

@BindingAdapter("imageFromUrl")
fun ImageView.setImageFromUrl(url: String?) {
    if (url.isNullOrBlank()) {
        return
    }
    Glide.with(context)
        .load(url)
        .placeholder(ColorDrawable(Color.GRAY))
        .centerCrop()
        .into(this)
}
