/*
 * Shows a three-column grid of image paths found under the DCIM folder, and turns the user's
 * choice into an image URI that it hands to CropPhotoFragment. Grid positions 0 and 1 start a
 * camera capture or a gallery pick; any later position picks `data[position - 2]`. onCreateView
 * builds the adapter over the shared `data` list, then either loads at once or asks for camera and
 * storage permissions. Loading runs LoadImagesFromDisk on a thread pool, which appends path
 * batches to `data` on the main thread. The camera's output path is kept in a field and in shared
 * preferences so onActivityResult can still find it.
 */
package com.dorderix.cody.view.fragments.logWorkout

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentCameraRollBinding
import com.dorderix.cody.model.Constants
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.logWorkout.ImagesAdapter
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment
import com.dorderix.cody.view.lib.Utils
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

class CameraRollFragment : AbstractFragment() {

    private var _binding: FragmentCameraRollBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any use outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var mParentActivity: ParentActivity? = null
    private var columnWidth: Int = 0
    /**
     * Set to null in onDestroyView, which is why the progress callback checks it before notifying.
     */
    var imagesGridViewAdapter: ImagesAdapter? = null
    /**
     * Shared by the adapter and the background task, and only changed on the main thread: appended
     * in onProgressUpdate and cleared in onDestroyView.
     */
    private val data: ArrayList<String> = ArrayList()
    /**
     * Holds the last tapped grid position so the action can be replayed after permission is
     * granted; -1 means nothing to replay.
     */
    private var mSelectedPosition = -1
    /**
     * Absolute path of the file the camera app is told to write into.
     */
    private var capturedImagePath: String? = null

    /**
     * Image cells are offset by the two action cells, so position 2 maps to data[0] and position 5
     * maps to data[3].
     */
    private fun onSelectAction(position: Int) {
        when (position) {
            0 -> openCameraIntent()
            1 -> openChooseImageIntent()
            else -> startCropPhotoFragmentWithImagePath(data[position - 2])
        }
    }


    override fun clearData() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        _binding = FragmentCameraRollBinding.inflate(inflater)
        loadActionBar(
            binding.root,
            context?.resources?.getString(R.string.log_class_image_picker_navigation_title)
                ?: ""
        )
        context?.let { context ->
            val color =
                ContextCompat.getColor(context, R.color.white)
            binding.actionBar.topBar.setBackgroundColor(color)
        }
        // mParentActivity is assigned in onAttach, which runs before onCreateView.
        mParentActivity?.let { activity ->
            binding.actionBar.actionBarUpImageView.setOnClickListener {
                activity.onBackPressed()
            }
        }
        binding.albumsTextView.typeface = Constants.sArquitectaBold
        binding.albumsTextView.letterSpacing = 0.18f

        binding.backBtn.setOnClickListener {
            goBack()
        }

        // Cleared so that a selection from an earlier view is not replayed when a later permission
        // grant arrives.
        mSelectedPosition = -1
        imagesGridViewAdapter = ImagesAdapter(
            mParentActivity,
            data
        )
        // Runs after the adapter exists because updateGridViewWidth passes the computed cell size
        // to it.
        val conf = resources.configuration
        updateGridViewWidth(conf)
        binding.imagesGridView.adapter = imagesGridViewAdapter
        binding.imagesGridView.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                mSelectedPosition = position
                // Without access, the tap is only recorded; onRequestPermissionsResult runs the
                // action once access is granted.
                if (Utils.canAccessStorage(mParentActivity!!)) {
                    onSelectAction(position)
                } else {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        MY_PERMISSIONS_REQUEST_STORAGE
                    )
                }
            }
        // If the check fails, loading waits until onRequestPermissionsResult reports a grant.
        if (Utils.canAccessStorage(mParentActivity!!)) {
            loadData()
        } else {
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                MY_PERMISSIONS_REQUEST_STORAGE
            )
        }
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mParentActivity = context as ParentActivity
    }

    /**
     * The binding is nulled last because the lines before it still reach the grid view through it.
     */
    override fun onDestroyView() {
        data.clear()
        stopAllAsyncTask()
        imagesGridViewAdapter = null
        binding.imagesGridView.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun loadData() {
        // The task is registered with the fragment's pool and removes itself in onPostExecute.
        val asyncTask = LoadImagesFromDisk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        addAsyncTaskToPool(asyncTask)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGridViewWidth(newConfig)
    }

    /**
     * Example: on a screen 800dp wide and 600dp tall, the width is min(ceil(540), 720) = 540dp,
     * which is 1080px at density 2. The padding of 5dp is 10px, so each column is floor((1080 -
     * 40) / 3) = 346px. Screens under 720dp wide use the full display width in pixels instead.
     */
    private fun updateGridViewWidth(conf: Configuration) {
        var availableWidth: Int
        val screenWidthDp = conf.screenWidthDp
        availableWidth = resources.displayMetrics.widthPixels
        if (screenWidthDp >= 720) {
            val availableHeight = ceil(conf.screenHeightDp * 0.9)
            val maxPixels = min(availableHeight.toInt(), 720)
            availableWidth = ceil(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    maxPixels.toFloat(),
                    resources.displayMetrics
                ).toDouble()
            ).toInt()
        }
        val params: ViewGroup.LayoutParams = binding.cameraRollContainer.layoutParams
        (params as RelativeLayout.LayoutParams).width = availableWidth
        binding.cameraRollContainer.layoutParams = params
        val padding =
            ceil(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5f,
                    resources.displayMetrics
                ).toDouble()
            ).toInt()
        // Three columns share the width with four padding gaps: one at each edge and two between
        // the columns.
        columnWidth = floor((availableWidth - padding * 4).toDouble() / 3).toInt()
        imagesGridViewAdapter?.setItemHeight(columnWidth)
    }

    private fun openCameraIntent() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            // createTempFile adds random digits before the suffix, so two captures within the same
            // second still get distinct files.
            val photoFile = createImageFile()
            capturedImagePath = photoFile.absolutePath

            // The path is stored before the camera launches so it survives if this fragment is
            // recreated while the camera app runs.
            val edit = mParentActivity?.getSharedPreferences(
                "MyPrefsFile",
                Context.MODE_PRIVATE
            )?.edit()
            edit?.putString(CAPTURED_IMAGE_KEY, capturedImagePath)
            edit?.apply()

            mParentActivity?.let { activity ->
                val uriForFile = FileProvider.getUriForFile(
                    activity, activity.applicationContext
                        ?.packageName + ".my.package.name.provider", photoFile
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile)

                // The result arrives under request code 4, the same value used for the permission
                // request; onActivityResult treats that code as a camera result.
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        resources.getString(R.string.pickgallery)
                    ), MY_PERMISSIONS_REQUEST_STORAGE
                )
            }
        } catch (ex: Exception) {
            Timber.e(ex.message)
        }
    }

    private fun openChooseImageIntent() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(
            Intent.createChooser(
                intent,
                context?.resources?.getString(R.string.log_class_image_picker_choose_photo_from) ?: ""
            ), SELECT_PICTURE
        )
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // SimpleDateFormat without a Locale formats with the device's default locale.
        val timeStamp = SimpleDateFormat(DATE_FORMAT).format(Date())
        val imageFileName = IMAGE_TITLE_PREFIX + timeStamp
        return File.createTempFile(
            imageFileName, DEFAULT_FILE_TYPE_EXT,
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The field is null when the fragment was recreated during capture, so the path is read
        // back from preferences.
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE && resultCode == Activity.RESULT_OK) {
            if (capturedImagePath == null) {
                capturedImagePath = mParentActivity?.getSharedPreferences(
                    "MyPrefsFile",
                    Context.MODE_PRIVATE
                )?.getString(CAPTURED_IMAGE_KEY, "")
            }
            startCropPhotoFragmentWithImagePath(capturedImagePath)
        } else if (requestCode == SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            // A null result intent gives a null URI, which is still passed on to the crop
            // fragment.
            val imageUri = data?.data
            startCropPhotoFragmentWithUri(imageUri)
        }
    }

    private fun startCropPhotoFragmentWithUri(imageUri: Uri?) {
        val bundle = Bundle()
        bundle.putParcelable("image_uri", imageUri)
        val cropPhotoFragment = CropPhotoFragment()
        // Forwards this fragment's own target, so the crop screen reports to the fragment that
        // opened the camera roll, with request code 5.
        cropPhotoFragment.setTargetFragment(targetFragment, 5)
        cropPhotoFragment.arguments = bundle
        (mParentActivity as FragmentHelper?)?.openFragment(cropPhotoFragment, true)
    }

    private fun startCropPhotoFragmentWithImagePath(imagePath: String?) {
        // A null path opens nothing.
        imagePath ?: return
        val uri = Uri.fromFile(File(imagePath))
        startCropPhotoFragmentWithUri(uri)
    }

    /**
     * Callers pass a lowercased name, so "IMG.JPG" is checked as "img.jpg" and matches the "jpg"
     * suffix.
     */
    private fun hasValidFileExtension(fileName: String): Boolean {
        return FileExtension.values()
            .filter {
                fileName.endsWith(it.value)
            }.isNotEmpty()
    }

    inner class LoadImagesFromDisk : AsyncTask<Void?, ArrayList<String>, Void?>() {

        /**
         * Works as a queue of directories still to list, which makes the scan of DCIM
         * breadth-first.
         */
        private val pendingDirectories = LinkedList<File?>()
        private val allFiles = ArrayList<File>()

        override fun onPreExecute() {}

        /**
         * Batch example with 45 files: indices 44 down to 40 are published at i = 40, then 20
         * paths at i = 20 and 20 at i = 0. The final batch is always sent at index 0, so no path
         * is left out. An empty result publishes nothing.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            val dir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
            val files = File(dir).listFiles()
            if (files != null) {
                addImageFiles(files)
                while (!pendingDirectories.isEmpty()) {
                    val directory = pendingDirectories.poll()
                    // listFiles returns null for unreadable directories; those are skipped instead
                    // of stopping the scan.
                    val dirFiles = directory?.listFiles()
                    if (dirFiles != null)
                        addImageFiles(dirFiles)
                }
            }
            // Newest files first, published in batches of up to 20
            var tmpImageList = ArrayList<String>()
            for (i in allFiles.indices.reversed()) {
                tmpImageList.add(allFiles[i].absolutePath)
                if (i % 20 == 0) {
                    publishProgress(tmpImageList)
                    tmpImageList = ArrayList()
                }
            }

            return null
        }

        private fun addImageFiles(filesList: Array<File>) {
            for (file in filesList) {
                // Thumbnail folders and hidden directories are never queued, so their contents are
                // never scanned.
                if (file.isDirectory && file.name != THUMBNAILS_EXT && !file.isHidden)
                    pendingDirectories.add(file)
                else {
                    if (hasValidFileExtension(file.name.lowercase(Locale.ROOT))) {
                        allFiles.add(file)
                    }
                }
            }
        }

        /**
         * Runs on the main thread, so changing `data` here cannot race with the adapter reading
         * it. Each publishProgress call delivers one batch as values[0].
         */
        override fun onProgressUpdate(vararg values: ArrayList<String>?) {
            values[0]?.let {
                data.addAll(it)
            }
            if (imagesGridViewAdapter != null) {
                imagesGridViewAdapter?.notifyDataSetChanged()
            }
            super.onProgressUpdate(*values)
        }

        override fun onPostExecute(result: Void?) {
            // Removes the finished task from the pool that loadData added it to.
            removeTask(this)
        }
    }

    private enum class FileExtension(val value: String) {
        FILE_TYPE_JPG("jpg"),
        FILE_TYPE_PNG("png"),
        FILE_TYPE_GIF("gif"),
        FILE_TYPE_JPEG("jpeg")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            // Only the first result, which is CAMERA, is checked. Loading starts again and any
            // tapped action is replayed.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadData()
                if (mSelectedPosition >= 0) {
                    onSelectAction(mSelectedPosition)
                }
            }
        }
    }

    companion object {
        /**
         * Serves as both the permission request code and the camera activity request code.
         */
        private const val MY_PERMISSIONS_REQUEST_STORAGE = 4
        private const val SELECT_PICTURE = 3
        private const val THUMBNAILS_EXT = ".thumbnails"
        private const val IMAGE_TITLE_PREFIX = "TEMP_"
        private const val DATE_FORMAT = "yyyyMMdd_HHmmss"
        private const val DEFAULT_FILE_TYPE_EXT = ".jpg"
        private const val CAPTURED_IMAGE_KEY = "capturedImage"
    }

}
