/*
 * Shows a form for logging a workout check-in against an activity and an optional plan entry, then
 * posts it as a feed item. onCreateView fills the views from the arguments and from
 * companion-object fields. Those fields keep the chosen date, duration, image path and upload
 * state while the view is rebuilt after visits to the camera roll and crop screens, and
 * newInstance resets most of them. An attached image comes back through onActivityResult and is
 * uploaded by ImagesManager, whose imageDidFinishUploading callback stores the URL. Post builds a
 * CheckinItem in addFeed and sends it through the view model; onSuccess updates the feed and
 * clears the back stack, and onFail re-enables the button.
 */
package com.dorderix.cody.view.fragments.logWorkout

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentLogFormBinding
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.dataStructure.ActivityItem
import com.dorderix.cody.model.dataStructure.feed.CheckinItem
import com.dorderix.cody.model.dataStructure.feed.EditCommentItem
import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.managers.ImagesManager
import com.dorderix.cody.model.managers.ImagesManagerIF
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.model.util.Router
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.home.mainFragment.MainFragment
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment
import com.ikovac.timepickerwithseconds.MyTimePickerDialog
import com.squareup.timessquare.CalendarPickerView
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * Implements ImagesManagerIF so that the ImagesManager created in onActivityResult can report a
 * finished upload back through imageDidFinishUploading.
 */
class LogFormFragment : RequestsParentFragment(), ImagesManagerIF {

    val viewModel: LogFormViewModel by viewModels()
    /**
     * Read from the "activityItem" argument in onCreate. addFeed posts nothing while it is null,
     * and the toolbar set-up is skipped too.
     */
    var activityItem: ActivityItem? = null
    /**
     * When set, the form shows the plan button and pre-fills the duration, and the check-in is
     * posted linked to this entry.
     */
    private var planEntry: PlanEntry? = null

    /**
     * Created once per fragment instance in setUpImageGrid. When the view is rebuilt, it is
     * re-pointed at the new views rather than replaced, so it lives longer than any one view.
     */
    private var newDescription: EditCommentItem? = null


    private var popupListView: ListPopupWindow? = null
    lateinit var mParentActivity: ParentActivity

    private var imagesManager: ImagesManager? = null
    /**
     * Resolved eagerly from Koin when the fragment is constructed. onSuccess uses it to announce
     * the new feed item to other screens.
     */
    private val connectingViewModel: ConnectingViewModel = KoinJavaComponent.get(ConnectingViewModel::class.java)

    private var _binding: FragmentLogFormBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * because _binding is nulled in onDestroyView.
     */
    private val binding get() = _binding!!

    override fun clearData() {
        // there is no data to clear
    }

    override fun loadData() {
        // there is no data to load
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a ParentActivity; any other host makes this cast throw at attach time.
        mParentActivity = context as ParentActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written by newInstance, or both items stay null.
        activityItem = arguments?.getParcelable("activityItem")
        planEntry = arguments?.getParcelable("planEntry")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the container and popup width, because the rule in updateViewSize depends on
        // the current screen size in dp.
        updateViewSize(newConfig)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The setup calls below must run after this inflation, since each one reads binding.
        // Several of them restore state from companion fields that survive the view being rebuilt.
        _binding = FragmentLogFormBinding.inflate(inflater)
        screenName = "Checkin View"

        setUpTypefaceStyles()
        setUpDistanceUnit()
        setUpKeyboard()
        setUpSeriesDescription()
        setUpCameraImages()
        handleUploadedUrl()
        setUpClickListeners()
        setUpTextChangedListener()
        setUpToolbar()

        setUpCalendar()
        setUpDuration()
        setUpImageGrid()

        val config = resources.configuration
        // Sizes the form for the current configuration on every view creation, not only after a
        // configuration change.
        updateViewSize(config)

        return binding.root
    }

    private fun setUpToolbar() {
        // Shows the distance and time rows only for activities that track them, so addFeed later
        // reads just the rows the user could fill in.
        activityItem?.let { activityItem ->
            binding.distanceView.visibility = if (activityItem.distance) View.VISIBLE else View.GONE
            binding.timeView.visibility = if (activityItem.time) View.VISIBLE else View.GONE
            binding.timeView.setOnClickListener { openTimeDialog() }

            val resources = (mParentActivity as Context).resources
            // The icon is looked up by name. For example, a title of "Run" gives "ic_run_white"
            // after lowercasing, and getIdentifier returns 0 when no drawable has that name.
            val resourceName = "ic_" + activityItem.title + "_white"
            val resourceId = resources?.getIdentifier(
                resourceName.lowercase(),
                "drawable",
                (mParentActivity as Context).packageName
            )
                ?: 0
            val drawable = ContextCompat.getDrawable(mParentActivity, resourceId)
            binding.checkinImageView.setImageDrawable(drawable)
            binding.checkinTitleTextView.text = activityItem.title
        }
    }

    private fun setUpTypefaceStyles() {
        binding.postButton.typeface = Constants.sArquitectaBold
        binding.cancelButton.typeface = Constants.sArquitectaBold
        binding.checkinTitleTextView.typeface = Constants.sArquitectaBold
        binding.checkinDateTextView.typeface = Constants.sArquitectaBold
        binding.distanceTextView.typeface = Constants.sArquitectaBold
        binding.timeTextView.typeface = Constants.sArquitectaBold
        binding.checkinDesc.typeface = Constants.sProximaNova
        binding.tripodTextView.typeface = Constants.sArquitecta
        binding.durationTitleTextView.typeface = Constants.sArquitecta
        binding.distanceTitleTextView.typeface = Constants.sArquitecta
        // tripodTextView is assigned twice, and this later bold assignment is the one that stays
        // in effect.
        binding.tripodTextView.typeface = Constants.sArquitectaBold
        binding.planTitleTextView.typeface = Constants.sArquitectaBold
    }

    private fun setUpImageGrid() {
        // Focuses the description before the popup is anchored to it, so that setUpKeyboard's
        // delayed showSoftInput targets this field.
        binding.checkinDesc.requestFocus()
        popupListView = ListPopupWindow(mParentActivity).apply {
            anchorView = binding.checkinDesc
        }
        popupListView?.width = LinearLayout.LayoutParams.MATCH_PARENT
        popupListView?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        popupListView?.setBackgroundDrawable(
            ContextCompat.getDrawable(mParentActivity, R.drawable.container_tile_square)
        )
        // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the suggestion popup is showing
        // over the description.
        popupListView?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        // On the first view creation the helper is built; on later ones it only gets the new
        // EditText and popup.
        if (newDescription == null) {
            newDescription = EditCommentItem(
                mParentActivity as Activity?, binding.checkinDesc, popupListView, this
            )
        } else {
            newDescription?.updateViews(binding.checkinDesc, popupListView)
        }
    }

    private fun setUpDistanceUnit() {
        // The unit label stays hidden when there is no user; otherwise kilometres or miles follows
        // the user's metric setting.
        user?.let {
            val unitString = if (it.isMetrics) R.string.log_class_kilometers
            else R.string.log_class_miles
            binding.distanceUnitTextView.visibility = View.VISIBLE
            binding.distanceUnitTextView.text = context?.resources?.getString(unitString) ?: ""
        }
    }

    private fun setUpDuration() {
        binding.durationImageView.setImageDrawable(
            ContextCompat.getDrawable(mParentActivity, R.drawable.logging_duration)
        )

        // chosenDuration is the text saved by openTimeDialog. It restores the active icon and
        // black text after the view is rebuilt.
        chosenDuration?.let {
            binding.durationImageView.setImageDrawable(
                ContextCompat.getDrawable(mParentActivity, R.drawable.logging_duration_active)
            )
            binding.timeTextView.setTextColor(ContextCompat.getColor(mParentActivity, R.color.black))
            binding.timeTextView.text = it
        }
    }

    private fun setUpCalendar() {
        // chosenDate holds the label last shown, which may be the "today" placeholder. The icon
        // stays in the inactive style only when the label equals that placeholder.
        chosenDate?.let {
            binding.checkinDateTextView.text = it
            val placeholderText = context?.resources?.getString(R.string.log_class_check_in_date_today) ?: ""
            if (it == placeholderText) {
                binding.checkinDate.setImageDrawable(
                    ContextCompat.getDrawable(mParentActivity, R.drawable.logging_new_calendar)
                )
            } else {
                binding.checkinDate.setImageDrawable(
                    ContextCompat.getDrawable(mParentActivity, R.drawable.logging_new_calendar_active)
                )
            }
        }
    }

    private fun setUpTextChangedListener() {
        binding.distanceTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                // no impl
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // no impl
            }

            // Only the icon reacts to typing; the distance value itself is read once, in addFeed.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    binding.distanceImageView.setImageDrawable(
                        ContextCompat.getDrawable(mParentActivity, R.drawable.logging_distance_active)
                    )
                } else {
                    binding.distanceImageView.setImageDrawable(
                        ContextCompat.getDrawable(mParentActivity, R.drawable.logging_distance)
                    )
                }
            }
        })
    }

    private fun setUpClickListeners() {
        binding.removeImageView.setOnClickListener { removeImageView() }

        binding.distanceView.setOnClickListener {
            // The whole distance row acts as a tap target: it moves focus to the number field and
            // opens the keyboard for it.
            binding.distanceTextView.requestFocus()
            (mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(binding.distanceTextView, 0)
        }

        binding.checkinCameraImageView.setOnClickListener { cameraButtonClicked() }

        // The icon works as a toggle. When a past date is set, a tap resets the form to today
        // instead of opening the picker. The picker only opens while checkInDate is null, which is
        // what "today" means here.
        binding.checkinDate.setOnClickListener {
            if (checkInDate != null) {
                val placeholderText = context?.resources?.getString(R.string.log_class_check_in_date_today) ?: ""
                checkInDate = null
                binding.checkinDateTextView.text = placeholderText
                binding.checkinDate.setImageDrawable(
                    ContextCompat.getDrawable(mParentActivity, R.drawable.logging_new_calendar)
                )
                chosenDate = placeholderText
            } else openDialogForDate()
        }
        binding.postButton.setOnClickListener {
            // The keyboard is closed before posting, because a successful post clears the back
            // stack.
            closeKeyboardIfOpened()
            submitButtonClicked()
        }

        binding.cancelButton.setOnClickListener {
            when {
                // A non-empty description asks for confirmation before discarding; an empty one
                // leaves at once.
                binding.checkinDesc.text.toString().isNotEmpty() -> openAlertDialog()
                else -> {
                    closeKeyboardIfOpened()
                    goBack()
                }
            }
        }

        binding.planButtonView.setOnClickListener {
            closeKeyboardIfOpened()
            // The plan button is only visible when planEntry exists, so this null check mirrors
            // that.
            planEntry?.let { openPlanEntry(it.entryId) }
        }
    }

    private fun handleUploadedUrl() {
        // A non-null uploadedURL means an image was already uploaded before this view was rebuilt,
        // so it is reloaded from the URL rather than from the local file.
        if (uploadedURL != null) {
            binding.progressBar.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).post {
                // The post runs later on the main thread, so the activity is checked again before
                // Glide is given it.
                if (!mParentActivity.isDestroyed && !mParentActivity.isFinishing) {
                    Glide.with(mParentActivity)
                        .load(uploadedURL)
                        .listener(object : RequestListener<Drawable?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any,
                                target: Target<Drawable?>,
                                isFirstResource: Boolean,
                            ): Boolean {
                                binding.progressBar.post { binding.progressBar.visibility = View.GONE }
                                // Returning true tells Glide the failure is handled, so Glide does
                                // not apply its own error handling to the target.
                                return true
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any,
                                target: Target<Drawable?>,
                                dataSource: DataSource,
                                isFirstResource: Boolean,
                            ): Boolean {
                                binding.progressBar.post { binding.progressBar.visibility = View.GONE }
                                // Returning false lets Glide go on and set the drawable into
                                // cropImageView.
                                return false
                            }
                        })
                        .into(binding.cropImageView)
                }
            }
        }
    }

    private fun setUpCameraImages() {
        // A crop path set by onActivityResult shows the file as a 50dp thumbnail and switches the
        // camera button into its "remove" state, which cameraButtonClicked relies on.
        cropImagePath?.let {
            val smallImageDimens = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50f,
                resources.displayMetrics
            ).toInt()

            val params = binding.cropImageView.layoutParams as RelativeLayout.LayoutParams
            params.width = smallImageDimens
            params.height = smallImageDimens
            binding.cropImageView.layoutParams = params

            // The full file is decoded synchronously on the main thread each time the view is
            // created.
            val myBitmap = BitmapFactory.decodeFile(it)
            binding.cropImageView.setImageBitmap(myBitmap)

            binding.cropImageView.visibility = View.VISIBLE
            binding.removeImageView.visibility = View.VISIBLE
            binding.removeImageView.bringToFront()
            binding.checkinCameraImageView.setImageDrawable(
                ContextCompat.getDrawable(mParentActivity, R.drawable.logging_new_camera_active)
            )
        } ?: run {
            binding.cropImageView.visibility = View.INVISIBLE
            binding.checkinCameraImageView.setImageDrawable(
                ContextCompat.getDrawable(mParentActivity, R.drawable.logging_new_camera)
            )
        }
    }

    private fun setUpSeriesDescription() {
        // The title is computed before run so that an entry without a plan still shows the button
        // with an empty series label.
        val title = planEntry?.plan?.title ?: ""
        planEntry?.run {
            binding.planButtonView.visibility = View.VISIBLE
            binding.tripodTextView.text = title
            if (title.isNotEmpty()) {
                binding.planTitleTextView.text = context?.resources?.getString(
                    R.string.log_class_part_of_series_title,
                    title.uppercase()
                )
            }

            val duration = planEntry?.duration ?: 0L

            // Splits the plan duration in milliseconds into hours, minutes and seconds. For
            // example, 3,723,000 ms gives 1 h (3,600,000), then 2 min from the remaining 123,000,
            // then 3 s. A null duration counts as 0, which gives 0:0:0.
            val hours = TimeUnit.MILLISECONDS.toHours(duration).toInt()
            val hoursDuration = TimeUnit.HOURS.toMillis(hours.toLong())
            val minutes = TimeUnit.MILLISECONDS.toMinutes(duration - hoursDuration).toInt()
            val minutesDuration = TimeUnit.MINUTES.toMillis(minutes.toLong())
            val seconds = TimeUnit.MILLISECONDS.toSeconds(
                duration - (hoursDuration + minutesDuration)
            ).toInt()

            // This also sets currentTime, so a plan entry posts its planned duration unless the
            // user picks another one.
            setTimeText(hours, minutes, seconds)
        } ?: run {
            binding.planButtonView.visibility = View.GONE
        }
    }

    private fun setUpKeyboard() {
        // The keyboard is skipped once after returning from cropping, when onActivityResult sets
        // hideKeyboard. The flag is then cleared so the next view creation shows the keyboard
        // again.
        if (!hideKeyboard) {
            // The 100 ms delay gives the freshly inflated description field time to attach and
            // take focus; showSoftInput on a detached view does not open the keyboard.
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    (mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(binding.checkinDesc, 1)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }, 100)
        }
        hideKeyboard = false
    }

    override fun onDestroyView() {
        // Pending requests are stopped before the binding is cleared, so their callbacks do not
        // reach views that are about to be released.
        stopAllAsyncTask()
        _binding = null
        super.onDestroyView()
    }


    fun updateViewSize(conf: Configuration) {
        val screenWidthDp = conf.screenWidthDp
        val screenWidthPixels = resources.displayMetrics.widthPixels
        // Narrow screens (below 720dp) use the full pixel width. Wider ones use 90% of the screen
        // height in dp, capped at 720dp and converted to pixels. For example, a height of 600dp
        // gives 540dp, which at density 2 is 1080px; a height of 1000dp gives 900dp, capped to
        // 720dp.
        val newWidth = if (screenWidthDp < 720) screenWidthPixels
        else {
            val maxHeightDp = ceil(conf.screenHeightDp * 0.9).toInt().coerceAtMost(720)
            ceil(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    maxHeightDp.toFloat(),
                    resources.displayMetrics
                )
            ).toInt()
        }

        (binding.CheckinContainer.layoutParams as RelativeLayout.LayoutParams).apply {
            width = newWidth
            binding.CheckinContainer.layoutParams = this
        }

        // The description popup is kept as wide as the form container.
        popupListView?.width = newWidth
    }

    private fun calculateLastYear(): Calendar {
        // Despite the name, this goes back two years to 1 January. For example, if the current
        // year is Y, the result is 1 January of Y-2 at the current time of day. It is the earliest
        // date the picker offers.
        val lastYearCalendar = Calendar.getInstance(
            Locale.getDefault()
        )
        lastYearCalendar.run {
            add(Calendar.YEAR, -2)
            set(Calendar.MONTH, Calendar.JANUARY)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        return lastYearCalendar
    }

    private fun openDialogForDate() {
        val resources = context?.resources ?: return
        val dialogView = mParentActivity.layoutInflater.inflate(
            R.layout.dialog, null, false
        ) as CalendarPickerView

        // current time truncated to the start of the day
        val todayDate = Calendar.getInstance(Locale.getDefault()).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
        val lastYearCal = calculateLastYear()
        // Tomorrow is passed as the picker's end date, which makes today the last date that can be
        // chosen.
        val tomorrowCal = Calendar.getInstance(Locale.getDefault()).apply {
            add(Calendar.DAY_OF_MONTH, 1) // tomorrow
        }
        // todayDate is local midnight of the current day.
        dialogView.run {
            init(
                lastYearCal.time,
                tomorrowCal.time
            ).withSelectedDate(todayDate)
        }

        val dialog = AlertDialog.Builder(mParentActivity)
            .setTitle(
                resources.getString(R.string.log_class_date_dialog_title)
            )
            .setView(dialogView)
            .setNeutralButton(
                resources.getString(R.string.log_class_dismiss_button_text)
            ) { iDialog, _ -> iDialog.dismiss() }
            .create()


        // The picker allows dates from calculateLastYear() up to tomorrow. Only past days and
        // today are acted on.
        // The interceptor takes every cell click and reports it as handled, so the picker does
        // no selection of its own.
        dialogView.setCellClickInterceptor { selectedDate ->

            val checkDaySelected = Calendar.getInstance(Locale.getDefault()).apply { time = selectedDate }
            val today = Calendar.getInstance(Locale.getDefault()).apply { time = Date() }

            val selectedDateYear = checkDaySelected.get(Calendar.YEAR)
            val selectedDateMonth = checkDaySelected.get(Calendar.MONTH)
            val selectedDateDay = checkDaySelected.get(Calendar.DAY_OF_MONTH)

            val todayYear = today.get(Calendar.YEAR)
            val todayMonth = today.get(Calendar.MONTH)
            val todayDay = today.get(Calendar.DAY_OF_MONTH)

            // The outer test lets through dates up to the current month of this year and any date
            // in earlier years. The inner test then picks past dates. For example, if today is 10
            // March, then 5 March, 20 February and any month of last year are past; 10 March is
            // today; 11 March falls through both branches and leaves the dialog open.
            if ((selectedDateYear < todayYear)
                || (selectedDateYear == todayYear && selectedDateMonth <= todayMonth)
            ) {
                if (selectedDateMonth < todayMonth
                    || (selectedDateMonth >= todayMonth
                            && (selectedDateDay < todayDay || selectedDateYear < todayYear))
                ) {
                    onPastDateSelected(selectedDate) // past date
                    dialog.dismiss()
                } else if (selectedDateYear == todayYear
                    && selectedDateDay == todayDay
                    && selectedDateMonth == todayMonth
                ) {
                    onCurrentDateSelected()
                    dialog.dismiss()
                }
                // This runs for every date accepted by the outer test, including one that matched
                // neither branch. In that case it stores the label that is already showing.
                chosenDate = binding.checkinDateTextView.text.toString()
            }
            true
        }

        dialog.setOnShowListener {
            Timber.d("onShow: fix the dimens!")
            // The picker's size is adjusted only once the dialog is showing, because this runs in
            // the show listener.
            dialogView.fixDialogDimens()
        }

        closeKeyboardIfOpened()
        dialog.show()
    }

    private fun onPastDateSelected(selectedDate: Date) {
        // A non-null checkInDate marks a past date. addFeed sends it, and handleResponse uses it
        // to decide whether to call addNewLoggedWorkout.
        checkInDate = selectedDate
        binding.checkinDateTextView.text = Utility.getStringFromDate(
            checkInDate, DATE_FORMAT_MONTH_DAY
        )
        binding.checkinDate.setImageDrawable(
            ContextCompat.getDrawable(mParentActivity, R.drawable.logging_new_calendar_active)
        )
    }

    private fun onCurrentDateSelected() {
        // Null stands for today here. The checkinDate click handler treats null as "open the
        // picker" and a set date as "reset".
        checkInDate = null
        binding.checkinDateTextView.text = (
                context?.resources?.getString(R.string.log_class_check_in_date_today) ?: ""
                )
        binding.checkinDate.setImageDrawable(
            ContextCompat.getDrawable(mParentActivity, R.drawable.logging_new_calendar)
        )
    }

    private fun removeImageView() {
        // delete the cropped image file
        cropImagePath?.let {
            // The local cropped file is deleted as soon as the image is detached.
            File(it).delete()
        }
        uploadedURL = null
        cropImagePath = null
        // Clearing isUploading makes imageDidFinishUploading ignore the result of an upload that
        // was still in flight when the image was removed.
        isUploading = false

        // The view goes back to 60dp, which differs from the 50dp thumbnail size used in
        // setUpCameraImages.
        val layoutSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            60F,
            resources.displayMetrics
        ).toInt()
        val params = binding.cropImageView.layoutParams as RelativeLayout.LayoutParams
        params.width = layoutSize
        params.height = layoutSize

        // set layout params
        binding.cropImageView.layoutParams = params
        // reset image drawable
        binding.cropImageView.setImageBitmap(null)
        // hide remove view
        binding.removeImageView.visibility = View.INVISIBLE
        binding.checkinCameraImageView.setImageDrawable(
            ContextCompat.getDrawable(mParentActivity, R.drawable.logging_new_camera)
        )
    }

    private fun cameraButtonClicked() {
        // an image is already attached, so the button removes it
        cropImagePath?.let {
            removeImageView()
        } ?: run {
            openCameraRollFragment()
        }
    }

    private fun openCameraRollFragment() {
        closeKeyboardIfOpened()
        // The target fragment and request code bring the picked or cropped path back to
        // onActivityResult under FRAGMENT_CROP_PHOTO_CODE.
        CameraRollFragment().apply {
            setTargetFragment(this@LogFormFragment, FRAGMENT_CROP_PHOTO_CODE)
        }.also {
            (mParentActivity as FragmentHelper?)?.openFragment(it, true)
        }
    }

    private fun openPlanEntry(planEntryId: Int) {
        Router.getInstance().goToPlanEntry(mParentActivity, planEntryId, true, null, false)
    }

    private fun submitButtonClicked() {
        // While an image upload is pending, the post is sent once the upload finishes. The button
        // is disabled to block a second post and is re-enabled only in onFail.
        if (!isUploading) {
            addFeed()
            binding.postButton.isEnabled = false
        } else {
            isSubmit = true
        }
    }

    private fun openTimeDialog() {
        val timeDialog = MyTimePickerDialog(
            mParentActivity,
            R.style.AlertDialogStyle,
            { _, hourOfDay, minute, seconds ->
                setTimeText(hourOfDay, minute, seconds)
                // setTimeText has just set this same text and currentTime. The text is stored in
                // chosenDuration so that setUpDuration can restore it after the view is rebuilt.
                binding.timeTextView.text = viewModel.formatTime(hourOfDay, minute, seconds)
                chosenDuration = binding.timeTextView.text.toString()
            },
            0,
            0,
            0,
            true
        )
        timeDialog.setTitle(TIME_PICKER_DATE_FORMAT)
        timeDialog.show()
    }

    private fun setTimeText(hourOfDay: Int, minute: Int, seconds: Int) {
        binding.durationImageView.setImageDrawable(
            ContextCompat.getDrawable(
                mParentActivity,
                R.drawable.logging_duration_active
            )
        )
        binding.timeTextView.setTextColor(ContextCompat.getColor(mParentActivity, R.color.black))
        binding.timeTextView.text = viewModel.formatTime(hourOfDay, minute, seconds)
        // Converts to total minutes as a float. For example, 1 h 2 min 3 s gives (3 + (2 + 60) ×
        // 60) / 60 = 3723 / 60 = 62.05.
        currentTime = (seconds + (minute + (hourOfDay * 60.0f)) * 60.0f) / 60.0f
    }

    override fun imageDidFinishUploading(uploadedURL: String) {
        // A callback that arrives after removeImageView has cleared isUploading is dropped. If the
        // user had tapped Post during the upload, isSubmit makes the post go out now, carrying the
        // new URL.
        if (isUploading) {
            LogFormFragment.uploadedURL = uploadedURL
            isUploading = false
            if (isSubmit) addFeed()
        }
    }

    private fun uploadImage(filePath: File) {
        // Nothing is uploaded without a signed-in user, and in that case isUploading stays true.
        user?.let {
            imagesManager?.uploadImageData(filePath.absolutePath)
        }
    }

    override fun onActivityResult(requestCode: Int, result: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, result, imageReturnedIntent)
        // Each picker result leads to the crop screen, whose own result comes back here under
        // FRAGMENT_CROP_PHOTO_CODE and starts the upload.
        if (requestCode == CAMERA_PIC_REQUEST && result == Activity.RESULT_OK) {
            startCropPhotoFragment(capturedImagePath)
        } else if (requestCode == SELECT_PICTURE && result == Activity.RESULT_OK) {
            val selectedImageUri: Uri? = imageReturnedIntent?.data

            // media picker
            selectedImageUri?.let { imageUri ->
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                // Resolves the content URI to a file path through the MediaStore DATA column,
                // because the crop screen is given a file URI.
                val cursor: Cursor? = mParentActivity.contentResolver.query(
                    imageUri,
                    projection,
                    null,
                    null,
                    null
                )

                cursor?.let {
                    cursor.moveToFirst()

                    // getColumnIndex returns -1 if the provider lacks the DATA column, and
                    // getString then fails.
                    val columnIndex: Int = cursor.getColumnIndex(projection[0])
                    val imageFilePath: String = cursor.getString(columnIndex)
                    cursor.close()

                    // start crop photo fragment
                    startCropPhotoFragment(imageFilePath)

                    val splitPath = imageFilePath.split("/".toRegex()).toTypedArray()
                    val fileName = splitPath[splitPath.size - 1]

                    Timber.e("filePath : %s", imageFilePath)
                    Timber.e("fileName : %s", fileName)
                }
            }
        } else if (requestCode == FRAGMENT_CROP_PHOTO_CODE && result == Activity.RESULT_OK) {
            imageReturnedIntent?.run {
                val filePath = getStringExtra(CROP_IMAGE_PATH)
                filePath?.let {
                    // The path is stored in the companion, so the rebuilt view shows the thumbnail
                    // and this path is used again for deletion after a successful post.
                    cropImagePath = filePath
                    hideKeyboard = true

                    // upload the image
                    imagesManager = ImagesManager(this@LogFormFragment, reqBag)
                    isUploading = true
                    uploadImage(File(filePath))
                }
            }
        }
    }

    private fun startCropPhotoFragment(imagePath: String?) {
        // A null path returns without opening the crop screen.
        imagePath ?: return
        val args = Bundle()
        val fileUri = Uri.fromFile(File(imagePath))
        args.putParcelable("image_uri", fileUri)
        val cropPhotoFragment = CropPhotoFragment().apply {
            setTargetFragment(this@LogFormFragment, FRAGMENT_CROP_PHOTO_CODE)
            arguments = args
        }
        (mParentActivity as FragmentHelper?)?.openFragment(cropPhotoFragment, true)
    }

    private fun addFeed() {
        val checkinItem = CheckinItem()
        planEntry?.run {
            checkinItem.planEntry = this
        }
        // The plan entry is attached first, but a missing activity still stops the post here.
        val activity = activityItem ?: return
        checkinItem.activityId = activity.activityId

        // status
        if (binding.checkinDesc.text.isNotEmpty())
            checkinItem.status = binding.checkinDesc.text.toString()

        // activity item
        if (activity.distance && binding.distanceTextView.text.isNotEmpty()) {
            try {
                // Text that cannot be parsed as a float is logged, and the check-in is then sent
                // without a distance.
                checkinItem.distance = binding.distanceTextView.text.toString().toFloat()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        // currentTime comes from setTimeText, either from the plan duration or from the time
        // picker, and stays 0 when neither set it.
        if (activity.time) checkinItem.time = currentTime

        // date
        checkinItem.date = checkInDate
        // cropImage
        uploadedURL?.let { checkinItem.imageURL = it }

        // The description helper is given the final text before it is passed with the check-in to
        // the view model. The response comes back through onSuccess or onFail with
        // ADD_FEED_SERVER_TAG.
        newDescription?.prepareCommentItemForSending(binding.checkinDesc.text.toString())
        newDescription?.let {
            viewModel.addFeed(it, checkinItem).subscribe(
                getObserver(ADD_FEED_SERVER_TAG, context)
            )
        }
    }

    override fun onFail(t: Throwable, id: Int, context: Context?) {
        super.onFail(t, id, context)
        // The button is re-enabled only while the fragment is visible, because binding is
        // unavailable once the view is destroyed.
        if (isVisible) {
            when (id) {
                ADD_FEED_SERVER_TAG -> {
                    binding.postButton.isEnabled = true
                }
            }
        }
    }

    override fun <T : Any?> onSuccess(data: T, id: Int): Boolean? {
        when (id) {
            ADD_FEED_SERVER_TAG -> {
                val feedItem = data as FeedItem

                try {
                    // Without a MainFragment delegate this returns false at once. The feed update,
                    // analytics, file deletion and back-stack clearing below are then skipped.
                    val delegate = MainFragment.delegate ?: return false
                    handleResponse(
                        delegate.getFragmentFromViewPager(FeedFragment::class.java.name) as FeedFragment?,
                        feedItem
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                }

                // add feed item to feed update listener
                activityItem?.let { activity ->
                    connectingViewModel.feedUpdateListner
                        .onNext(ConnectingViewModel.FeedUpdate(activity.activityId, feedItem))
                }

                Analytics.sendEvent("Worked Out")

                planEntry?.run {
                    Analytics.sendEvent("Logged Plan Entry Workout")
                }

                // delete the cropped image file
                cropImagePath?.let {
                    File(it).delete()
                }

                (mParentActivity as FragmentHelper?)?.clearBackStackExceptMain()
            }
        }
        return super.onSuccess(data, id)
    }

    private fun handleResponse(feedFragment: FeedFragment?, result: FeedItem) {
        if (feedFragment != null) {
            // Check if the date is set by the user
            if (checkInDate != null) {
                // Add the new logged workout item to the feed
                feedFragment.addNewLoggedWorkout(result)
            }
            Constants.OPEN_FEED = true
            feedFragment.refreshFeed()

            // put the new item at the top of the feed
            feedFragment.feedResponse?.feedItems?.add(0, result)
        }
    }

    //region ALERT DIALOG

    private fun openAlertDialog() {
        val resources = context?.resources ?: return
        AlertDialog.Builder(
            ContextThemeWrapper(mParentActivity, R.style.ProgressDialogStyleDark)
        )
            .setTitle(resources.getString(R.string.log_class_cancel_dialog_title))
            .setMessage(resources.getString(R.string.log_class_cancel_dialog_message))
            .setPositiveButton(
                resources.getString(R.string.log_class_cancel_dialog_positive_button_text)
            ) { _, _ ->
                closeKeyboardIfOpened()
                goBack()
            }
            .setNegativeButton(
                resources.getString(R.string.log_class_cancel_dialog_negative_button_text)
            ) { _, _ -> }
            .show()
    }
    //endregion


    companion object {
        /**
         * Public so that other code can zero-pad time parts to two digits.
         */
        const val TIME_FORMAT = "%02d"

        private const val DATE_FORMAT_MONTH_DAY = "MMM d"
        /**
         * Used only as the time picker's title text.
         */
        private const val TIME_PICKER_DATE_FORMAT = "HH:MM:SS"
        private const val CROP_IMAGE_PATH = "cropImagePath"

        private const val ADD_FEED_SERVER_TAG = 123

        /**
         * Public because CameraRollFragment and CropPhotoFragment are started with this request
         * code as their target request.
         */
        const val FRAGMENT_CROP_PHOTO_CODE = 5
        private const val SELECT_PICTURE = 3
        private const val CAMERA_PIC_REQUEST = 2

        /**
         * The fields below are static, so they belong to the class and not to one fragment
         * instance. This lets them survive the view being rebuilt and even a new instance being
         * created, until newInstance resets them.
         */
        @JvmField
        var cropImagePath: String? = null
        private var chosenDuration: String? = null
        private var chosenDate: String? = null
        private var currentTime = 0f
        /**
         * A val that is never assigned, so it is always null; startCropPhotoFragment returns at
         * once when given it.
         */
        private val capturedImagePath: String? = null
        private var checkInDate: Date? = null
        private var uploadedURL: String? = null
        /**
         * Set when Post is tapped during an upload, so that imageDidFinishUploading sends the post
         * afterwards.
         */
        private var isSubmit = false
        private var isUploading = false
        @JvmField
        var fbGranted = false
        private var hideKeyboard = false

        /**
         * Although these assignments sit inside apply, they set the shared companion fields. Every
         * new form therefore starts with no image, date, duration or pending upload.
         */
        fun newInstance(activityItem: ActivityItem?, planEntry: PlanEntry?) =
            LogFormFragment().apply {
                val args = Bundle()
                args.putParcelable("activityItem", activityItem)
                args.putParcelable("planEntry", planEntry)
                arguments = args

                cropImagePath = null
                uploadedURL = null
                chosenDate = null
                chosenDuration = null
                isSubmit = false
                isUploading = false
                currentTime = 0f
                checkInDate = null
                fbGranted = false
            }
    }
}
