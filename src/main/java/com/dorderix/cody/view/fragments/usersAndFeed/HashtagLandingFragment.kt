/*
 * Shows a landing screen for one hashtag: a list whose header shows that hashtag's totals (workout
 * count, distance, time) and whose rows are a feed of posts for it. The hashtag arrives as a
 * fragment argument read in onCreate. onCreateView builds and styles the list and its header, then
 * calls loadData. loadData saves the hashtag locally, asks for its stats, and attaches a
 * FeedFragment to the list view; the stats come back through onSuccess under HASHTAG_REQUEST. The
 * header width is set when the view is built and again on every configuration change.
 */
package com.dorderix.cody.view.fragments.usersAndFeed

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorderix.cody.R
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.apiRepo.HashTagRepo
import com.dorderix.cody.model.dataStructure.HashtagStats
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment

import kotlin.math.ceil

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class HashtagLandingFragment : RequestsParentFragment() {

    private var hashtagHeaderContainer: View? = null
    private var totalDistTextView: TextView? = null
    private var totalTimeTextView: TextView? = null
    private var backImageView: ImageView? = null
    /**
     * Resolved from Koin when the fragment is constructed, before any lifecycle callback runs.
     */
    private val hashTagRepo: HashTagRepo = KoinJavaComponent.get(HashTagRepo::class.java)
    private var hashtagListView: ListView? = null
    private var mParentActivity: ParentActivity? = null
    private var hashtag: String? = null
    private var feedFragment: FeedFragment? = null
    /**
     * Holds the header's three stat views; onSuccess writes into them once the stats response
     * arrives.
     */
    private var viewHolder: ViewHolder? = null

    inner class ViewHolder {
        var hashtagTotalWorkoutsTextView: TextView? = null
        var hashtagDistanceTextView: TextView? = null
        var hashtagTimeTextView: TextView? = null
    }

    companion object {
        /*Argument keys*/
        private const val HASHTAG_KEY = "hashtag"

        /*Request ids*/
        private const val HASHTAG_REQUEST = 145

        @JvmStatic
        fun newInstance(hashtag: String?) = HashtagLandingFragment().apply {
            arguments = Bundle().apply {
                putString(HASHTAG_KEY, hashtag)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments exist only when the fragment is built through newInstance; otherwise hashtag
        // stays null.
        arguments?.let {
            hashtag = it.getString(HASHTAG_KEY)
        }

    }

    override fun onDestroyView() {
        // stopAllAsyncTask runs before the parent's own view teardown.
        stopAllAsyncTask()
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_hashtag_landing, container, false)
        // orEmpty turns a null hashtag into an empty title instead of the text "null".
        val hashTagTitle = hashtag.orEmpty()
        loadActionBar(rootView, context?.resources?.getString(R.string.hashtag_top_nav_title,hashTagTitle), null)
        hashtagListView = rootView.findViewById(R.id.hashtagListView) as ListView?
        backImageView = rootView.findViewById(R.id.actionBarUpImageView) as ImageView?
        mParentActivity?.let {
            backImageView?.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.btn_toolbar_back))
        }
        backImageView?.setOnClickListener {
            mParentActivity?.onBackPressed()
        }
        rootView.findViewById<View>(R.id.horizontalSeparator).visibility = View.GONE

        val headerView: View = (mParentActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.header_hashtag_landing, null, false)
        hashtagHeaderContainer = headerView.findViewById(R.id.hashtagHeaderContainer)
        totalDistTextView = headerView.findViewById(R.id.totalDistTextView)
        totalTimeTextView = headerView.findViewById(R.id.totalTimeTextView)

        val conf = resources.configuration
        // Must come after hashtagHeaderContainer is looked up, because updateViewWidth rewrites
        // that view's layout params.
        updateViewWidth(conf)
        // The false flag makes the header unselectable, so taps on it are not treated as list item
        // clicks.
        hashtagListView?.addHeaderView(headerView, null, false)
        viewHolder = ViewHolder()
        viewHolder?.hashtagTotalWorkoutsTextView = headerView.findViewById(R.id.hashtagTotalWorkoutsTextView)
        viewHolder?.hashtagDistanceTextView = headerView.findViewById(R.id.hashtagDistanceTextView)
        viewHolder?.hashtagTimeTextView = headerView.findViewById(R.id.hashtagTimeTextView)

        viewHolder?.hashtagTotalWorkoutsTextView?.typeface = Constants.sArquitectaBold
        viewHolder?.hashtagDistanceTextView?.typeface = Constants.sArquitectaBold
        viewHolder?.hashtagTimeTextView?.typeface = Constants.sArquitectaBold

        totalDistTextView?.typeface = Constants.sArquitectaBold
        totalTimeTextView?.typeface = Constants.sArquitectaBold

        totalDistTextView?.letterSpacing = 0.15f
        totalTimeTextView?.letterSpacing = 0.15f
        viewHolder?.hashtagTotalWorkoutsTextView?.letterSpacing = 0.25f
        viewHolder?.hashtagDistanceTextView?.letterSpacing = 0.25f
        viewHolder?.hashtagTimeTextView?.letterSpacing = 0.25f
        // Called last so the header views already exist when the stats response fills them.
        loadData()
        screenName = "Hashtag View"
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mParentActivity = context as ParentActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewWidth(newConfig)
    }

    /**
     * Phones keep the full display width in pixels. At 720dp or wider, the width becomes 90% of
     * the screen height, capped at 720dp. For example, screenHeightDp 600 gives 540dp, which is
     * 1080px at density 2.0.
     */
    private fun updateViewWidth(conf: Configuration) {
        var maxWidth = resources.displayMetrics.widthPixels
        if (conf.screenWidthDp >= 720) {
            maxWidth = ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ceil(conf.screenHeightDp * .9).toInt().coerceAtMost(720).toFloat(), resources.displayMetrics)).toInt()
        }
        // The cast requires the header container to sit inside a LinearLayout in
        // header_hashtag_landing.
        val layoutParams = hashtagHeaderContainer?.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = maxWidth
        hashtagHeaderContainer?.layoutParams = layoutParams
    }

    override fun loadData() {
        requestStats(hashtag)

        // Created once per fragment instance, so a rebuilt view reuses the same feed. Its bag and
        // reqBag are added into this fragment's own bags.
        if(feedFragment == null) {
            feedFragment = FeedFragment().apply {
                mContext = this@HashtagLandingFragment.context
                this@HashtagLandingFragment.bag.add(this.bag)
                this@HashtagLandingFragment.reqBag.add(this.reqBag)
                // The hashtag is placed into the query string unencoded.
                init("api/v1/hashtags?hashtag_name=$hashtag", true, true)
            }
        }
        // The feed is rebound on every load, so it always uses the current list view; loadView
        // requests the first page when none is held.
        feedFragment?.loadView(hashtagListView, mParentActivity)
    }

    private fun requestStats(hashtag: String?) {
        // The local insert runs only for a non-null hashtag, and its failures are only logged. The
        // stats request below is sent even when hashtag is null.
        hashtag?.let {
            bag.add(DatabaseRepo.getInstance().insertHashtag(it)
                .subscribe({}, { throwable ->
                    /*ERROR*/
                    Timber.e("add hashTag to database %s", throwable.toString())
                })
            )
        }
        hashTagRepo.requestHashTagStats(hashtag).subscribe(getObserver(HASHTAG_REQUEST, context))
    }

    override fun clearData() {
    }

    /**
     * Only HASHTAG_REQUEST is handled here. For example, time 150 becomes 150/60 = "2.500" and
     * distance 12.34567 becomes "12.346". The formatting uses the default locale, so the decimal
     * separator may be a comma. workoutsCount is truncated by toInt.
     */
    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        if(id == HASHTAG_REQUEST) {
            val stats = data as HashtagStats
            val totalWorkouts = context?.resources?.getString(R.string.hashtag_total_workouts_text,stats.workoutsCount.toInt().toString()) ?: ""
            val totalDistance = String.format("%.3f",stats.distance)
            val totalTime = String.format("%.3f",(stats.time / 60f)) // min

            val distanceSummaryTxt = context?.resources?.getString(R.string.hashtag_distance_text,totalDistance) ?: ""
            val timeSummaryText = context?.resources?.getString(R.string.hashtag_time_text,totalTime) ?: ""
            viewHolder?.hashtagTotalWorkoutsTextView?.text = totalWorkouts
            viewHolder?.hashtagDistanceTextView?.text = distanceSummaryTxt
            viewHolder?.hashtagTimeTextView?.text = timeSummaryText

        }
        // Every id, including HASHTAG_REQUEST, is also passed to the parent, and the parent's
        // result is returned.
        return super.onSuccess(data, id)
    }

}
