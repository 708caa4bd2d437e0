@file:JvmName("FileHelperKt")

package com.dorderix.cody.model.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.view.lib.Utils
import java.io.File
import java.io.FileOutputStream

/**
 * @param key just the file name without directory or paths
 */
private fun RequestBuilder<Drawable>.into(imageView: ImageView, key: String) =
    thumbnail(Glide.with(imageView.context).load(getDir(key))).into(imageView)

/**
 * @param key = just the file name without directory or paths
 */
fun getDir(key: String): File {
    val root =
        AloMovesApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    return File(root, key)
}

fun RequestBuilder<Drawable>.intoPlan(imageView: ImageView, id: Int)
        : ViewTarget<ImageView, Drawable> {
    return into(imageView, "P_$id")
}

fun RequestBuilder<Drawable>.intoWorkout(imageView: ImageView, id: Int)
        : ViewTarget<ImageView, Drawable> {
    return into(imageView, "W_$id")
}

/**
 * @param type - if true is plan else its a workout
 */
fun RequestBuilder<Bitmap>.saveImage(type:Boolean,id: Int): CustomTarget<Bitmap> {
    // Writes under the same P_/W_ names that the into helpers and FileHelper read back.
    return into(object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val root =
                AloMovesApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            val myDir = File(root, if (type) "P_$id" else "W_$id")
            // save only if the file doesn't exist yet and storage is accessible
            if (!myDir.exists() && Utils.canAccessStorage(AloMovesApplication.instance)) {
                // use closes the stream even if compress throws.
                FileOutputStream(myDir).use {
                    // PNG is lossless, so the quality value 100 has no effect.
                    resource.compress(Bitmap.CompressFormat.PNG, 100, it)
                }

            }

        }
        // Nothing to release here, because the bitmap is only written to disk and never kept.
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    })
}
