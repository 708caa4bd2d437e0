/*
 * Rounds the corners of bitmaps as a Glide BitmapTransformation. The constant ID feeds both the
 * disk cache key and hashCode, and equals matches any instance, so Glide treats all instances as
 * one transformation and reuses the cached results.
 */
package com.dorderix.cody.view.lib

import android.content.res.Resources
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

/**
 * Glide transformation that rounds the corners of the image (radius CORNER_RADIUS_DP).
 */
class RoundedTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The radius uses the system display density, so 4 dp becomes 8 px at density 2.
        val radius = (CORNER_RADIUS_DP * Resources.getSystem().displayMetrics.density).toInt()
        return TransformationUtils.roundedCorners(pool, toTransform, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun equals(other: Any?): Boolean = other is RoundedTransformation

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val CORNER_RADIUS_DP = 4f
        private const val ID = "com.dorderix.cody.view.lib.RoundedTransformation"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
