/*
 * Runs an edit-profile screen: it fills editable views from the inherited user, lets the user pick
 * a new photo by camera or gallery, sends it through a crop fragment, uploads the cropped file,
 * then sends an updated User through UserProfileRepo. A photo flows from the image tap through a
 * permission check, a picker dialog, a camera or gallery intent, and onActivityResult. From there
 * it goes to CropPhotoFragment and back into onActivityResult under the crop code, then to
 * ImagesManager, and ends in imageDidFinishUploading. Saving and uploading are linked through
 * isUploading and isSubmit: a Save tapped during an upload only sets isSubmit, and the upload
 * callback then sends the update. Server calls report back through the preRequest, onSuccess,
 * onFail and onComplete overrides, which tell the profile load and the profile update apart by
 * their request ids.
 */
package com.dorderix.cody.view.fragments.me

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorderix.cody.R
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.apiRepo.UserProfileRepo
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.managers.ImagesManager
import com.dorderix.cody.model.managers.ImagesManagerIF
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.home.mainFragment.MainFragment
import com.dorderix.cody.view.fragments.logWorkout.CropPhotoFragment
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.lib.Utils

import io.reactivex.Single
import io.reactivex.functions.Function

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.koin.java.KoinJavaComponent

import timber.log.Timber

/**
 * Open so it can be subclassed; it also implements ImagesManagerIF so an ImagesManager built with
 * this fragment can report a finished upload back through imageDidFinishUploading.
 */
open class EditProfileFragment : RequestsParentFragment(), ImagesManagerIF {

    /**
     * Built only when a cropped path comes back; until then uploadImage does nothing.
     */
    private var imagesManager: ImagesManager? = null
    /**
     * The camera result carries no path, so the temp file path is kept here between launching the
     * camera and handling its result.
     */
    private var capturedImagePath: String? = null
    /**
     * Once set, bindData shows this local file in preference to the user's stored image URL.
     */
    private var croppedImagePath: String? = null
    /**
     * Set in onCreateView and nulled by clearData, which is why every view access goes through
     * safe calls.
     */
    var viewHolder: ViewHolder? = null

    /**
     * Shared by saveProfile and preRequest; onComplete dismisses it and sets it back to null so
     * the next request can show a fresh one.
     */
    private var updateProgressDialog: ProgressDialog? = null

    private val userProfileRepo: UserProfileRepo = KoinJavaComponent.get(UserProfileRepo::class.java)
    private var mParentActivity: ParentActivity? = null

    /**
     * True from the crop result until imageDidFinishUploading; while true, saveProfile does not
     * send the update itself.
     */
    private var isUploading = false
    /**
     * Set by saveProfile so a later upload callback knows the user has already asked to save.
     */
    private var isSubmit = false
    /**
     * URL reported by ImagesManager; when non-empty it replaces the user's imageURL in the next
     * update.
     */
    private var uploadedUrl: String? = null

    /**
     * True after onCreate so the first view creation fetches the profile; the camera and crop
     * results clear it so the view is not refetched on return from those screens.
     */
    private var loadData = false

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        loadData = true
    }

    /**
     * Item order matters: index 0 opens the camera and index 1 opens the gallery, matching the
     * when branches below.
     */
    private fun openDialog() {
        val builder = AlertDialog.Builder(mParentActivity)
        builder.setTitle("Select:")
        val pictureDialogItems = arrayOf<CharSequence>(resources.getString(R.string.takepic), resources.getString(R.string.opengallery))
        builder.setItems(pictureDialogItems) { _, which ->
            when (which) {
                0 -> openCameraIntent()
                1 -> openChooseImageIntent()
            }
        }
        builder.show()
    }

    /**
     * The third item, "-", writes an empty string, which saveProfile later sends as the gender.
     */
    private fun openSexDialog() {
        val builder = AlertDialog.Builder(mParentActivity)
        builder.setItems(arrayOf<CharSequence>("Male", "Female", "-")) { _, which ->
            when (which) {
                0 -> viewHolder?.editProfileSexTextView?.text = "Male"
                1 -> viewHolder?.editProfileSexTextView?.text = "Female"
                2 -> viewHolder?.editProfileSexTextView?.text = ""
            }
        }
        builder.show()
    }

    /**
     * The file is created before the intent is launched so its path is known when the result
     * arrives; the camera app writes into it through a FileProvider content URI it is granted
     * access to. Any exception, including the IOException from createImageFile, shows a toast and
     * launches nothing.
     */
    private fun openCameraIntent() {
        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            val photoFile = createImageFile() // create a file to save the image
            capturedImagePath = photoFile.absolutePath

            val uri: Uri = FileProvider.getUriForFile(mParentActivity!!, mParentActivity?.applicationContext?.packageName + ".my.package.name.provider", photoFile)
            pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(Intent.createChooser(pictureIntent, resources.getString(R.string.pickgallery)), CAMERA_PIC_REQUEST)

        } catch (e: Exception) {
            Timber.d(e.toString())
            Toast.makeText(mParentActivity, "Could not open the camera", Toast.LENGTH_LONG).show()
        }

    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The timestamp only has seconds, but createTempFile adds its own unique part to the
        // prefix, so two photos taken in the same second still get distinct files.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "TEMP_$timeStamp"

        // Files go in the shared public Pictures directory, not in app-private storage.
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    /**
     * Picks from the external images collection; the chosen item's Uri comes back in the result
     * Intent's data under SELECT_PICTURE.
     */
    private fun openChooseImageIntent() {
        val chooserIntent = Intent.createChooser(
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                "Choose photo from")

        startActivityForResult(chooserIntent, SELECT_PICTURE)

    }

    /**
     * Dispatches on the request code; a result other than RESULT_OK for any code is ignored,
     * leaving state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CAMERA_PIC_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                loadData = false
                // The camera wrote into the file created earlier, so its stored path, not the
                // result Intent, is handed to the crop screen.
                startCropPhotoFragment(capturedImagePath)
            }

        } else if (requestCode == SELECT_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                startCropPhotoFragmentWithUri(data?.data)
            }

        } else if (requestCode == FRAGMENT_CROP_PHOTO_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The "cropImagePath" key has to match the extra CropPhotoFragment puts in the
                // Intent it returns.
                val croppedImagePath = if (data != null) data!!.getStringExtra("cropImagePath") else null
                if (croppedImagePath != null) {
                    loadData = false
                    this.croppedImagePath = croppedImagePath
                    // A new ImagesManager is built for each crop result, with this fragment as its
                    // listener and the inherited reqBag.
                    imagesManager = ImagesManager(this, reqBag)
                    // Set before the upload starts so that a Save tapped during the upload waits
                    // for imageDidFinishUploading.
                    isUploading = true
                    uploadImage(File(croppedImagePath))
                }
            }
        }
    }

    /**
     * Needs both the inherited user and an ImagesManager; if either is null, no upload is started.
     */
    private fun uploadImage(filePath: File) {
        if (user != null && imagesManager != null) {
            imagesManager!!.uploadImageData(filePath.absolutePath)
        }
    }

    /**
     * Setting this fragment as target with FRAGMENT_CROP_PHOTO_CODE is what routes the crop result
     * back into onActivityResult; the host activity is cast to FragmentHelper to push the new
     * fragment.
     */
    private fun startCropPhotoFragmentWithUri(imageUri: Uri?) {
        val bundle = Bundle()
        bundle.putParcelable("image_uri", imageUri)
        bundle.putBoolean("singleBack", true)

        val newFragment = CropPhotoFragment()
        newFragment.setTargetFragment(this, FRAGMENT_CROP_PHOTO_CODE)
        newFragment.arguments = bundle
        val helper = mParentActivity as FragmentHelper?
        helper?.openFragment(newFragment, true)
    }

    /**
     * Turns a file path into a file Uri so camera photos and gallery picks share one crop entry
     * point; a null path does nothing.
     */
    private fun startCropPhotoFragment(imagePath: String?) {
        if (imagePath == null) return
        val uri = Uri.fromFile(File(imagePath))
        startCropPhotoFragmentWithUri(uri)
    }

    /**
     * The host must be a ParentActivity; any other context makes this cast throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mParentActivity = context as ParentActivity
    }


    /**
     * Builds the ViewHolder, styles and sizes the views, wires the listeners, and then shows the
     * profile data.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //uses fragment_edit_profile layout
        val rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        viewHolder = ViewHolder()
        viewHolder!!.editProfileCancel = rootView.findViewById<TextView>(R.id.cancelTextView)
        viewHolder?.editProfileSaveButton = rootView.findViewById<TextView>(R.id.editProfileSaveTextView)
        viewHolder?.editProfileTextView = rootView.findViewById<TextView>(R.id.editProfileTextView)
        viewHolder?.editProfileImageView = rootView.findViewById<ImageView>(R.id.editProfileImageView)
        viewHolder?.changePictureTextView = rootView.findViewById<TextView>(R.id.changePictureTextView)
        viewHolder?.loadingSpinner = rootView.findViewById<ProgressBar>(R.id.loadingSpinner)

        viewHolder?.editProfileFirstNameEditText = rootView.findViewById<EditText>(R.id.editProfileFirstNameEditText)
        viewHolder?.editProfileLastNameEditText = rootView.findViewById<EditText>(R.id.editProfileLastNameEditText)
        viewHolder?.editProfileLocationTextView = rootView.findViewById<TextView>(R.id.editProfileLocationTextView)
        viewHolder?.editProfileLocationEditText = rootView.findViewById<EditText>(R.id.editProfileLocationEditText)
        viewHolder?.editProfileWebsiteTextView = rootView.findViewById<TextView>(R.id.editProfileWebsiteTextView)
        viewHolder?.editProfileWebEditText = rootView.findViewById<EditText>(R.id.editProfileWebEditText)
        viewHolder?.editProfileBioTextView = rootView.findViewById<TextView>(R.id.editProfileBioTextView)
        viewHolder?.editProfileBioEditText = rootView.findViewById<EditText>(R.id.editProfileBioEditText)
        viewHolder?.editProfileEmailTextView = rootView.findViewById<TextView>(R.id.editProfileEmailTextView)
        viewHolder?.editProfileEmailEditText = rootView.findViewById<EditText>(R.id.editProfileEmailEditText)
        viewHolder?.editProfileGenderTextView = rootView.findViewById<TextView>(R.id.editProfileGenderTextView)
        viewHolder?.editProfileSexTextView = rootView.findViewById<TextView>(R.id.editProfileSexTextView)

        viewHolder?.editProfileContainer = rootView.findViewById(R.id.editProfileContainer)
        viewHolder?.backgroundView = rootView.findViewById(R.id.backgroundView)

        viewHolder?.editProfileCancel?.typeface = Constants.sArquitectaBold
        viewHolder?.editProfileSaveButton?.typeface = Constants.sArquitectaBold
        viewHolder?.editProfileTextView?.typeface = Constants.sArquitectaBold
        viewHolder?.changePictureTextView?.typeface = Constants.sArquitectaBold
        viewHolder?.editProfileFirstNameEditText?.typeface = Constants.sProximaNova
        viewHolder?.editProfileLastNameEditText?.typeface = Constants.sProximaNova
        viewHolder?.editProfileLocationTextView?.typeface = Constants.sArquitectaBold
        viewHolder?.editProfileLocationEditText?.typeface = Constants.sProximaNova
        viewHolder?.editProfileWebsiteTextView?.typeface = Constants.sArquitectaBold
        viewHolder?.editProfileWebEditText?.typeface = Constants.sProximaNova
        viewHolder?.editProfileBioTextView?.typeface = Constants.sArquitectaBold
        viewHolder?.editProfileBioEditText?.typeface = Constants.sProximaNova
        viewHolder?.editProfileEmailTextView?.typeface = Constants.sArquitectaBold
        viewHolder?.editProfileEmailEditText?.typeface = Constants.sProximaNova
        viewHolder?.editProfileGenderTextView?.typeface = Constants.sArquitectaBold
        viewHolder?.editProfileSexTextView?.typeface = Constants.sProximaNova

        val currentConfig = resources.configuration

        // Applies the width rule before the first layout; onConfigurationChanged runs it again
        // later.
        updateViewSize(currentConfig)

        viewHolder?.editProfileImageView?.setOnClickListener {
            // Opens the picker only with storage access; otherwise it asks for storage and camera,
            // and the answer arrives in onRequestPermissionsResult.
            if (Utils.canAccessStorage(mParentActivity!!)) {
                openDialog()
            } else {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), MY_PERMISSIONS_REQUEST_STORAGE)
            }
        }

        viewHolder?.editProfileSaveButton?.setOnClickListener { saveProfile() }

        // Cancel leaves without saving; the keyboard is closed first so it does not stay open over
        // the previous screen.
        viewHolder?.editProfileCancel?.setOnClickListener {
            closeKeyboardIfOpened()
            mParentActivity?.onBackPressed()
        }

        viewHolder?.editProfileSexTextView?.setOnClickListener { openSexDialog() }

        viewHolder?.editProfileCancel?.letterSpacing = 0.18f
        viewHolder?.editProfileSaveButton?.letterSpacing = 0.18f
        viewHolder?.editProfileTextView?.letterSpacing = 0.18f
        viewHolder?.changePictureTextView?.letterSpacing = 0.14f
        viewHolder?.editProfileFirstNameEditText?.letterSpacing = 0.14f
        viewHolder?.editProfileLastNameEditText?.letterSpacing = 0.14f
        viewHolder?.editProfileLocationTextView?.letterSpacing = 0.18f
        viewHolder?.editProfileLocationEditText?.letterSpacing = 0.14f
        viewHolder?.editProfileWebsiteTextView?.letterSpacing = 0.18f
        viewHolder?.editProfileWebEditText?.letterSpacing = 0.14f
        viewHolder?.editProfileBioTextView?.letterSpacing = 0.18f
        viewHolder?.editProfileBioEditText?.letterSpacing = 0.14f
        viewHolder?.editProfileEmailTextView?.letterSpacing = 0.18f
        viewHolder?.editProfileEmailEditText?.letterSpacing = 0.14f
        viewHolder?.editProfileGenderTextView?.letterSpacing = 0.18f
        viewHolder?.editProfileSexTextView?.letterSpacing = 0.14f

        // The fetch runs only when the flag is set, but bindData always runs, so cached user
        // values show at once and LOAD_PROFILE success binds again with fresh data.
        if (loadData) loadData()
        bindData()
        screenName = "Edit Profile View"
        return rootView
    }

    /**
     * Re-applies the width rule on rotation or resize, since the width depends on the current
     * screen size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewSize(newConfig)
    }

    /**
     * Sets the same pixel width on the content container and the background view; both parents
     * must use FrameLayout.LayoutParams or the casts fail.
     */
    private fun updateViewSize(conf: Configuration) {
        val screenWidthDp = conf.screenWidthDp
        var width = resources.displayMetrics.widthPixels
        // On wide screens, limit the width to 90% of the screen height, at most 720dp
        if (screenWidthDp >= 720) {
            // For example, 800dp wide by 600dp high gives ceil(540) = 540dp, under the 720dp cap,
            // and at density 2 that becomes 1080 px; a 1000dp height gives 900dp, which is capped
            // to 720dp.
            width = Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.ceil(conf.screenHeightDp * 0.9).toInt().coerceAtMost(720).toFloat(), resources.displayMetrics).toDouble()).toInt()
        }
        val editProfileWidth = (viewHolder?.editProfileContainer?.layoutParams as FrameLayout.LayoutParams)
        editProfileWidth.width = width
        viewHolder?.editProfileContainer?.layoutParams = editProfileWidth

        val backgroundViewWidth = (viewHolder?.backgroundView?.layoutParams as FrameLayout.LayoutParams)
        backgroundViewWidth.width = width
        viewHolder?.backgroundView?.layoutParams = backgroundViewWidth
    }

    /**
     * After this, later view updates through safe calls do nothing until onCreateView builds a new
     * holder.
     */
    override fun clearData() {
        viewHolder = null
    }

    /**
     * Copies only the user fields that are non-null, so a null field leaves the text already in
     * its view. For the image, the cropped local file wins; if it cannot be decoded and an
     * uploaded URL exists, that URL is loaded with a spinner; otherwise the user's imageURL is
     * loaded.
     */
    fun bindData() {

        if (user?.name != null) viewHolder?.editProfileFirstNameEditText?.setText(user?.name)
        if (user?.lastName != null) viewHolder?.editProfileLastNameEditText?.setText(user?.lastName)

        if (croppedImagePath != null && croppedImagePath!!.isNotEmpty()) {
            val bitmap = BitmapFactory.decodeFile(croppedImagePath)
            viewHolder?.editProfileImageView?.setImageBitmap(bitmap)

            if (!Utility.isNullOrEmpty(uploadedUrl) && bitmap == null) {
                viewHolder?.loadingSpinner?.visibility = View.VISIBLE
                // The Glide load is posted to the main looper and runs only if the activity is
                // still alive, because Glide refuses to start a load for a destroyed activity.
                Handler(Looper.getMainLooper()).post {
                    mParentActivity?.let {
                        if (!it.isDestroyed && !it.isFinishing) {
                            Glide.with(it)
                                    .load(uploadedUrl)
                                    .placeholder(R.drawable.profile)
                                    .listener(object : RequestListener<Drawable> {

                                        override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>,
                                                                     dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                            if (viewHolder?.loadingSpinner != null) {
                                                viewHolder?.loadingSpinner?.post { viewHolder?.loadingSpinner?.visibility = View.GONE }
                                            }
                                            // Returning false lets Glide put the loaded drawable
                                            // into the image view itself.
                                            return false
                                        }

                                        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                            if (viewHolder?.loadingSpinner != null) {
                                                viewHolder?.loadingSpinner?.post { viewHolder?.loadingSpinner?.visibility = View.GONE }
                                            }
                                            // Returning true tells Glide the failure is handled,
                                            // so the target is not told about it; only the spinner
                                            // is hidden.
                                            return true
                                        }
                                    })
                                    .into(viewHolder?.editProfileImageView!!)
                        }
                    }
                }
            }
        } else if (user?.imageURL != null && user?.imageURL?.length ?: 0 > 0) {
            Handler(Looper.getMainLooper()).post {
                mParentActivity?.let {
                    if (!it.isDestroyed && !it.isFinishing && user != null) {
                        Glide.with(it)
                                .load(user?.imageURL)
                                .placeholder(R.drawable.profile)
                                .error(R.drawable.profile)
                                .into(viewHolder?.editProfileImageView!!)
                    }
                }
            }
        }
        if (user?.location != null) viewHolder?.editProfileLocationEditText?.setText(user?.location)
        if (user?.website != null) viewHolder?.editProfileWebEditText?.setText(user?.website)
        if (user?.bio != null) viewHolder?.editProfileBioEditText?.setText(user?.bio)
        if (user?.email != null) viewHolder?.editProfileEmailEditText?.setText(user?.email)
        if (user?.gender != null) viewHolder?.editProfileSexTextView?.text = user?.gender
    }

    /**
     * Shows the progress dialog at once, even when the request itself has to wait for an upload,
     * so preRequest will not open a second one.
     */
    private fun saveProfile() {
        isSubmit = true
        updateProgressDialog = Utility.newDarkProgressDialog(mParentActivity, "Loading...")
        updateProgressDialog?.show()

        val first = viewHolder?.editProfileFirstNameEditText?.text.toString()
        val last = viewHolder?.editProfileLastNameEditText?.text.toString()
        val location = viewHolder?.editProfileLocationEditText?.text.toString()
        val web = viewHolder?.editProfileWebEditText?.text.toString()
        val bio = viewHolder?.editProfileBioEditText?.text.toString()
        val email = viewHolder?.editProfileEmailEditText?.text.toString()
        val gender = viewHolder?.editProfileSexTextView?.text.toString()

        // During an upload the values read here are discarded; imageDidFinishUploading reads the
        // fields again when it sends the update.
        if (!isUploading) {
            updateProfile(first, last, location, web, bio, email, gender)
        }
        //else wait till image is done uploading to server
    }

    /**
     * Called from onCreateView when loadData is set; it re-fetches the profile.
     */
    override fun loadData() {
        loadProfile()
    }

    /**
     * Does nothing if the user or its id is null; the result is handled under LOAD_PROFILE in
     * onSuccess.
     */
    private fun loadProfile() {
        user?.userID?.let {
            userProfileRepo.requestUserProfile(it).subscribe(getObserver(LOAD_PROFILE, context))
        }
    }

    /**
     * Builds a fresh User carrying only the id, the edited fields and an image URL: a non-empty
     * uploadedUrl wins, otherwise the current user's URL is kept. If that URL is empty, a profile
     * request is chained first, with its errors turned into an empty User so that the update is
     * still sent. Either way newUser is what updateProfileRepo receives, and the outcome arrives
     * under UPDATE_PROFILE. Nothing is sent if the user id is null.
     */
    private fun updateProfile(first: String, last: String, location: String, website: String, bio: String, email: String, gender: String) {
        val newUser = User()
        user?.let { newUser.userID = it.userID }

        newUser.name = first
        newUser.lastName = last
        newUser.location = location
        newUser.website = website
        newUser.bio = bio
        newUser.email = email
        newUser.gender = gender

        if (uploadedUrl != null && uploadedUrl!!.isNotEmpty()) newUser.imageURL = uploadedUrl
        else if (user != null) newUser.imageURL = user!!.imageURL

        user?.userID?.let {
            if (newUser.imageURL.isNullOrEmpty()) {
                userProfileRepo.requestUserProfile(it).onErrorResumeNext(Function { Single.just(User()) })
            } else {
                Single.just(newUser)
            }.flatMap { myRequestedUser ->
                userProfileRepo.updateUserProfile(newUser)
            }.subscribe(getObserver(UPDATE_PROFILE, context))
        }
    }

    /**
     * Creates a dialog only when none is showing, so the one opened by saveProfile is not doubled.
     */
    override fun preRequest(id: Int) {
        super.preRequest(id)
        if (updateProgressDialog == null || !updateProgressDialog!!.isShowing) {
            updateProgressDialog = Utility.newDarkProgressDialog(mParentActivity, "Loading...")
            updateProgressDialog?.show()
        }
    }

    /**
     * The id given to getObserver picks the branch. A load merges the server user into the
     * inherited one and binds it again. An update merges, asks the parent ProfileFragment to
     * reload when MainFragment.delegate and the saved parent are both set, and then leaves the
     * screen. The super result is always returned.
     */
    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        when (id) {
            LOAD_PROFILE -> {
                if (user != null) user!!.updateFieldsFromUser(data as User)
                bindData()
            }
            UPDATE_PROFILE -> if (data != null) {
                if (user != null) user!!.updateFieldsFromUser(data as User)
                if (MainFragment.delegate != null && profileFragment != null) profileFragment!!.loadDataFromServer()

                bindData()
                closeKeyboardIfOpened()
                goBack()
            }
        }
        return super.onSuccess(data, id)
    }

    /**
     * Only a failed update gets a toast here; a failed load is left to the parent handler.
     */
    override fun onFail(t: Throwable, id: Int, context: Context?) {
        super.onFail(t, id, context)
        if (id == UPDATE_PROFILE) Toast.makeText(mParentActivity, "Update profile failed", Toast.LENGTH_LONG).show()
    }

    /**
     * Runs after each request ends, whether it succeeded or failed, and closes whichever progress
     * dialog saveProfile or preRequest opened.
     */
    override fun onComplete(id: Int) {
        super.onComplete(id)
        if (updateProgressDialog != null && updateProgressDialog!!.isShowing) {
            updateProgressDialog!!.dismiss()
            updateProgressDialog = null
        }
    }

    /**
     * Only the first result, which is for WRITE_EXTERNAL_STORAGE in the order requested, decides
     * whether the picker opens; a denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_STORAGE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openDialog()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Called by ImagesManager when the upload ends. If Save was already tapped, the update is sent
     * now with the current field values; otherwise the URL is kept and goes out with the next
     * saveProfile, which then sends at once because isUploading is false.
     */
    override fun imageDidFinishUploading(uploadedURL: String) {
        uploadedUrl = uploadedURL
        isUploading = false
        val first = viewHolder?.editProfileFirstNameEditText?.text.toString()
        val last = viewHolder?.editProfileLastNameEditText?.text.toString()
        val location = viewHolder?.editProfileLocationEditText?.text.toString()
        val web = viewHolder?.editProfileWebEditText?.text.toString()
        val bio = viewHolder?.editProfileBioEditText?.text.toString()
        val email = viewHolder?.editProfileEmailEditText?.text.toString()
        val gender = viewHolder?.editProfileSexTextView?.text.toString()

        if (isSubmit) {
            updateProfile(first, last, location, web, bio, email, gender)
        }
    }

    /**
     * Inner class holding nullable references to the views found in onCreateView.
     */
    inner class ViewHolder {
        var editProfileTextView: TextView? = null
        var editProfileCancel: TextView? = null
        var changePictureTextView: TextView? = null
        var editProfileImageView: ImageView? = null
        var loadingSpinner: ProgressBar? = null

        var editProfileSaveButton: TextView? = null
        var editProfileFirstNameEditText: EditText? = null
        var editProfileLastNameEditText: EditText? = null
        var editProfileLocationTextView: TextView? = null
        var editProfileLocationEditText: EditText? = null
        var editProfileWebsiteTextView: TextView? = null
        var editProfileWebEditText: EditText? = null
        var editProfileBioTextView: TextView? = null
        var editProfileBioEditText: EditText? = null
        var editProfileEmailTextView: TextView? = null
        var editProfileEmailEditText: EditText? = null
        var editProfileGenderTextView: TextView? = null
        var editProfileSexTextView: TextView? = null

        var editProfileContainer: View? = null
        var backgroundView: View? = null

    }

    /**
     * The three activity request codes must differ so onActivityResult can tell camera, gallery
     * and crop results apart; UPDATE_PROFILE and LOAD_PROFILE are request ids for getObserver.
     */
    companion object {

        const val CAMERA_PIC_REQUEST = 2
        const val SELECT_PICTURE = 3
        const val FRAGMENT_CROP_PHOTO_CODE = 4
        @JvmStatic
        fun newInstance(parentFragment: Fragment?): EditProfileFragment {
            val fragment = EditProfileFragment()
            profileFragment = parentFragment as ProfileFragment?
            return fragment
        }

        /**
         * Read by onSuccess after a successful update to ask the profile screen to reload.
         */
        private var profileFragment: ProfileFragment? = null
        private const val MY_PERMISSIONS_REQUEST_STORAGE = 5
        private const val UPDATE_PROFILE = 111
        private const val LOAD_PROFILE = 124
    }
}
