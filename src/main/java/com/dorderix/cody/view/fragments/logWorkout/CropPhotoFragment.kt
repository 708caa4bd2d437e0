/*
 * Shows the image from the URI argument in a square view, lets the user choose the visible region,
 * and on apply crops that region, fits it into a requiredWidth by requiredHeight canvas with
 * centering padding, saves it as a JPEG in the public Pictures directory and hands the path back
 * to the target fragment. onCreateView reads the arguments, sizes the view and wires both buttons.
 * CropImageTask runs cropImage off the main thread, then pops one or two back stack entries
 * depending on singleBack. The binding is usable only between onCreateView and onDestroyView.
 */
package com.dorderix.cody.view.fragments.logWorkout

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.dorderix.cody.databinding.FragmentCropPhotoBinding
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import kotlin.math.abs
import kotlin.math.ceil

import timber.log.Timber

/**
 * requiredWidth and requiredHeight are the exact pixel size of the saved image; cropImage pads the
 * crop to fill it.
 */
class CropPhotoFragment(
    private var requiredWidth: Int = 640,
    private var requiredHeight: Int = 640
) : AbstractFragment() {
    companion object {
        const val IMAGE_URI_KEY = "image_uri"
        const val SINGLE_BACK_KEY = "singleBack"
    }

    private var _binding: FragmentCropPhotoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private var imageUri: Uri? = null

    private var mParentActivity: ParentActivity? = null

    private var singleBack = false
    private var loadSize = 640

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        singleBack = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCropPhotoBinding.inflate(inflater)

        imageUri = arguments?.getParcelable(IMAGE_URI_KEY)
        // When false, a successful crop also pops the entry beneath this fragment.
        singleBack = arguments?.getBoolean(SINGLE_BACK_KEY) ?: false
        val conf = resources.configuration
        updateViewSize(conf)
        loadSize = if (resources.displayMetrics.density >= 2.0f) 1280 else 640

        context?.let {
            Glide.with(it)
                .load(imageUri)
                .into(binding.cropPhotoView)
        }

        binding.apply {
            upButtonView.setOnClickListener {
                mParentActivity?.supportFragmentManager?.popBackStack()
            }
            applyTextView.setOnClickListener {
                CropImageTask().execute()
            }
        }

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must be a ParentActivity or this cast throws; it is used for popping the back
        // stack and as the progress dialog context.
        mParentActivity = context as ParentActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewSize(newConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * Updates the view size to square as needed based on screen size
     * @param conf the configuration that contains the information for the Display metrics screen height and other screen, size
     */
    private fun updateViewSize(conf: Configuration){
        var size = resources.displayMetrics.widthPixels
        val screenWidthDp = conf.screenWidthDp
        // On wide screens the side is 90% of the screen height in dp, capped at 720dp, then
        // converted to pixels: for example, with 1000dp of height, 900 is capped to 720, which is
        // 1440 px at density 2. Otherwise the side is the full screen width in pixels.
        if (screenWidthDp >= 720) {
            size = ceil(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    ceil(conf.screenHeightDp * 0.9).toInt()
                        .coerceAtMost(720).toFloat(),
                    resources.displayMetrics
                ).toDouble()
            ).toInt()
        }

        val layoutParams = binding.cropPhotoView.layoutParams
        // Assumes the view sits in a RelativeLayout; any other parent makes this cast throw.
        val params = layoutParams as RelativeLayout.LayoutParams
        params.width = size
        params.height = size
        binding.cropPhotoView.layoutParams = params
    }

    fun cropImage(): String? {
        var bitmap: Bitmap
        try {
            val viewportRect = binding.cropPhotoView.zoomedRect
            bitmap = (binding.cropPhotoView.drawable as BitmapDrawable).bitmap
            // zoomedRect holds fractions of the drawable, so for a 1000x800 bitmap with left 0.1
            // and right 0.6 the crop starts at x 100 and is 500 px wide.
            val left = (bitmap.width * viewportRect.left).toInt()
            val top = (bitmap.height * viewportRect.top).toInt()
            val width: Int = (bitmap.width * viewportRect.right).toInt() - left
            val height = (bitmap.height * viewportRect.bottom).toInt() - top
            bitmap = Bitmap.createBitmap(
                bitmap,
                left,
                top,
                width,
                height
            )

            val scaleWidth = requiredWidth.toFloat() / bitmap.width
            val scaleHeight = requiredHeight.toFloat() / bitmap.height
            var offsetX = 0f
            var offsetY = 0f
            // The smaller factor is used so the whole crop fits. For example, a 500x250 crop with
            // a 640x640 target gives factors 1.28 and 2.56, so it is scaled to 640x320 with
            // offsetY 160.
            if (scaleWidth < scaleHeight) {//scale based on width
                val scaledWidth = requiredWidth
                val scaledHeight = (scaleWidth * bitmap.height).toInt()
                offsetY = (abs(requiredHeight - scaledHeight)) / 2f
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
            } else {//scale based on height
                val scaledHeight = requiredHeight
                val scaledWidth = (scaleHeight * bitmap.width).toInt()
                offsetX = (abs(requiredWidth - scaledWidth)) / 2f
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
            }

            // The offsets are zero only when the scaled size already matches the target. Otherwise
            // the image is drawn centered on a new ARGB_8888 bitmap, which leaves the uncovered
            // bands transparent.
            if (offsetX != 0f || offsetY != 0f) {
                val centeredBitmap =
                    Bitmap.createBitmap(requiredWidth, requiredHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(centeredBitmap)
                canvas.drawBitmap(bitmap, offsetX, offsetY, Paint())
                // Detaches the canvas so it no longer draws into centeredBitmap.
                canvas.setBitmap(null)
                bitmap = centeredBitmap
            }

            val storageLoc =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .toString()
            val fileImage = File(
                storageLoc,
                "TakenImage_" + System.currentTimeMillis() + ".jpg"
            )
            // use closes the stream even when compress or flush throws.
            FileOutputStream(fileImage).use { fos: OutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            return fileImage.absolutePath
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    /**
     * inner gives the task access to the fragment's binding, cropImage, singleBack and
     * mParentActivity.
     */
    inner class CropImageTask : AsyncTask<Void?, Void?, String?>() {
        private var progressDialog: ProgressDialog? = null
        override fun onPreExecute() {
            if (progressDialog == null) {
                progressDialog =
                    Utility.newDarkProgressDialog(mParentActivity as Context?, "Cropping...")
                progressDialog?.show()
            }
        }

        override fun doInBackground(vararg p0: Void?): String? {
            return cropImage()
        }

        /**
         * The path reaches the target through onActivityResult under the "cropImagePath" extra. On
         * a null result nothing is sent and this fragment stays shown; only the dialog is
         * dismissed.
         */
        override fun onPostExecute(result: String?) {
            result?.let {
                val resultIntent = Intent()
                resultIntent.putExtra("cropImagePath", result)
                targetFragment?.onActivityResult(
                    targetRequestCode,
                    Activity.RESULT_OK,
                    resultIntent
                )
                mParentActivity?.supportFragmentManager?.popBackStack()
                if (!singleBack)
                    mParentActivity?.supportFragmentManager?.popBackStack()
            }
            progressDialog?.dismiss()
            progressDialog = null
        }
    }
}
