package com.dorderix.cody.model.managers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dorderix.cody.view.lib.RoundedTransformation
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.Executors

/**
 * Glide target that shows a bitmap and, when isTempCached, saves it under the app's external
 * pictures directory as P_<id> or W_<id>. On failure it falls back to that saved file.
 */
class GlideTargetManager() : Target<Bitmap> {

    /**
     * String path is built from either the planId or the workoutId linked to the target image
     * bool isPlan determines if it represents a planID or a workoutID
     * Context context is needed to reference the device storage where the image will be saved
     * bool isTempCached determines if the downloaded image will be cached or not
     */
    lateinit var img: ImageView
    lateinit var context: Context
    var isTempCached: Boolean = false
    var roundedTransformation: RoundedTransformation? = null
    var path: String = ""
    var checkIsCurrent = ""
    var imgUrl: String = ""
    private var currentRequest: Request? = null


    fun setTarget(img: ImageView, planOrWorkOutId: Int, isPlan: Boolean, context: Context, isTempCached: Boolean, imgUrl: String) {
        this.img = img
        this.context = context
        this.isTempCached = isTempCached
        this.imgUrl = imgUrl

        // Keeps the previous path so onLoadStarted can tell a reload of the same item. P_12 then
        // P_12 keeps the current image, while P_12 then W_7 shows the placeholder.
        checkIsCurrent = this.path

        this.path = (if (isPlan) "P_" else "W_") + planOrWorkOutId
        // Clears any rounding left from earlier use of this target.
        this.roundedTransformation = null
    }

    fun setTarget(img: ImageView, planOrWorkOutId: Int, isPlan: Boolean, context: Context, isTempCached: Boolean, imgUrl: String, roundedTransformation: RoundedTransformation?) {
        this.img = img
        this.context = context
        this.isTempCached = isTempCached
        this.imgUrl = imgUrl
        checkIsCurrent = this.path
        this.path = (if (isPlan) "P_" else "W_") + planOrWorkOutId
        this.roundedTransformation = roundedTransformation
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        img.setImageDrawable(errorDrawable)
        val directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val myPath = File(directory, path)
        if (myPath.exists()) {// if the image is already cached, load it from the cache
            if (roundedTransformation == null)
                // Posted to the main looper because Glide's into(ImageView) must run on the main
                // thread.
                Handler(Looper.getMainLooper()).post { Glide.with(context).load(myPath).into(img) }
            else
                Handler(Looper.getMainLooper()).post { Glide.with(context).load(myPath).transform(RoundedTransformation()).into(img) }
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        img.setImageBitmap(resource)
        if (!isTempCached)
            return
        val directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val myPath = File(directory, path)

        // An existing file is never rewritten, so a changed image under the same id keeps the old
        // copy.
        if (myPath.exists()) {
            //if image is already exist no need to override!
            return
        }
        // The file write runs off the calling thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // save the bitmap to the cache in the background
            var fos: OutputStream? = null
            try {
                fos = FileOutputStream(myPath)
                fos.apply {
                    // JPEG at quality 100, saved under a name with no extension.
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, this)
                }
            } catch (e: FileNotFoundException) {
                Timber.e("Error saving Image: $e")
            }
            fos?.close()
        }
        executor.shutdown()
    }

    override fun getSize(cb: SizeReadyCallback) {
        // Always asks for 640x640, whatever the view's size.
        cb.onSizeReady(640, 640)
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        if (checkIsCurrent == this.path) // if the new image is still the same, don't override it with the placeholder
            return
        img.setImageDrawable(placeholder)
    }

    override fun getRequest(): Request? {
        // Returns the request last given to setRequest.
        return currentRequest
    }

    override fun setRequest(request: Request?) {
        currentRequest = request
    }

    override fun onDestroy() {
    }

    override fun removeCallback(cb: SizeReadyCallback) {
    }
}
