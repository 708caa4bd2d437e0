/*
 * A ViewPager adapter that shows one billboard page per item and sends each page's clicks either
 * to the hosting fragment's LoadBillboardData callbacks or to the context's OpenWebView.
 * instantiateItem inflates a page and calls bindData. bindData leaves the page's click
 * subscription in boundSubscription, and instantiateItem then moves it onto the page root's tag.
 * destroyItem reads that tag to remove the subscription from the shared bag. Because
 * getItemPosition always returns POSITION_NONE, the notifyDataSetChanged in updateDataSet rebuilds
 * every page.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter

import com.dorderix.cody.databinding.CellBillboardBinding
import com.dorderix.cody.model.dataStructure.home.billboard.BillboardItem
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.viewholder.BillboardViewHolder

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class BillboardAdapter(
    context: Context,
    fragment: Fragment,
    var data: ArrayList<BillboardItem>,
    val bag: CompositeDisposable
) :
    PagerAdapter() {

    /**
     * Both casts run at construction, so a context that is not an OpenWebView, or a fragment that
     * is not a LoadBillboardData, throws ClassCastException right away.
     */
    private val callerView: OpenWebView = context as OpenWebView
    private val callerFragment: LoadBillboardData = fragment as LoadBillboardData

    val clicks by lazy { PublishSubject.create<ClickEvent<*>>() }

    /**
     * Hand-off slot between bindData and instantiateItem; it holds a value only between those two
     * steps, and instantiateItem clears it again.
     */
    private var boundSubscription: Disposable? = null


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = CellBillboardBinding.inflate(LayoutInflater.from(container.context))
        val viewHolder = BillboardViewHolder(binding, bag)
        val data = this.data[position]
        bindData(viewHolder, data)
        // The subscription travels with the page view so destroyItem can find it without any index
        // of its own.
        binding.root.tag = boundSubscription
        boundSubscription = null
        container.addView(binding.root)
        return binding.root
    }

    // Returns the part after "keyword/" in the url, ignoring any query string
    private fun extractUrlID(url: String, keyword: String): String? {
        val path = url.split("?")
        val withoutQuery = path.first()
        if (withoutQuery.contains(keyword)) {
            val split = withoutQuery.split("$keyword/")

            if (split.size > 1) {
                return split.last()
            }
        }

        return null

    }

    private fun bindData(viewHolder: BillboardViewHolder, item: BillboardItem) {
        viewHolder.init(item)
        // throttleFirst lets the first click through and drops any further clicks for
        // DEBOUNCE_TIME_MILLI_SEC, which stops double taps from opening two screens. The empty
        // error handler ends the stream quietly.
        val subscription = viewHolder.clicks.throttleFirst(
            DEBOUNCE_TIME_MILLI_SEC,
            TimeUnit.MILLISECONDS
        ).subscribe(
            {
                val clickedItem = it.data as? BillboardItem
                val contentType = clickedItem?.ctaAction?.data?.contentType
                if (contentType != null) {
                    // Content types not listed here are ignored, so their clicks do nothing.
                    when (contentType) {
                        "series" -> {
                            val contentId = clickedItem?.ctaAction?.data?.contentId
                            if (contentId != null) callerFragment.loadSeriesData(contentId)
                        }
                        "instructor" -> {
                            val contentId = clickedItem?.ctaAction?.data?.contentId
                            if (contentId != null) callerFragment.loadCoachData(contentId, true)
                        }
                        "workout" -> {
                            // A non-numeric id is ignored, so the click does nothing.
                            val contentId = clickedItem?.ctaAction?.data?.contentId?.toIntOrNull()
                            if (contentId != null) callerFragment.goToPlanEntry(contentId)
                        }
                        "playlist" -> {
                            val contentId = clickedItem?.ctaAction?.data?.contentId
                            if (contentId != null) callerFragment.goToPlayList(contentId)
                        }
                        "custom" -> {
                            // The !! cannot fail here, because contentType was read through
                            // clickedItem and was non-null.
                            handleCustomContentType(clickedItem!!)
                        }
                    }
                }
            },
            { }
        )
        subscription.add(bag)
        boundSubscription = subscription
    }

    /**
     * Checks run in order and the first substring match wins. For example, "/instructors/jane#bio"
     * loads the coach and never scrolls. Only a contentId that matches none of the markers opens a
     * web page, and only when the item has a title.
     */
    private fun handleCustomContentType(billboardItem: BillboardItem) {
        val contentId = billboardItem.ctaAction?.data?.contentId
        if (contentId != null) {

            if (contentId.contains(INSTRUCTORS)) {
                val coachID = extractUrlID(contentId, INSTRUCTORS)
                if (coachID != null) callerFragment.loadCoachData(coachID, true)
            } else if (contentId.contains(WORKOUTS)) {
                val entryID = extractUrlID(contentId, WORKOUTS)
                // A non-numeric id is ignored, so the click does nothing.
                val entryNumber = entryID?.toIntOrNull()
                if (entryNumber != null) callerFragment.goToPlanEntry(entryNumber)
            } else if (contentId.contains(PLAYLISTS)) {
                val playlistID = extractUrlID(contentId, PLAYLISTS)
                if (playlistID != null) callerFragment.goToPlayList(playlistID)
            } else if (contentId.contains(CLASS_FINDER_URL)) {
                callerFragment.openClassFinder()
            } else if (contentId.contains(EXPLORE_URL)) {
                callerFragment.openSeriesFinder()
            } else if (contentId.contains(HASH)) {
                callerFragment.scrollToSection(contentId)
            } else {
                val title = billboardItem.title

                if (title != null)
                    callerView.openCustomWebPage(contentId, title)
            }
        }
    }

    fun updateDataSet(items: ArrayList<BillboardItem>) {
        data = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * CompositeDisposable.remove also disposes the subscription, so the page's click handling
     * stops with the page.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        (`object`.tag as? Disposable)?.let { bag.remove(it) }
    }

    /**
     * Every page is treated as stale, which is what makes updateDataSet rebuild all pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Contract the hosting fragment must implement. Each click ends in at most one of these calls.
     */
    interface LoadBillboardData {
        fun openClassFinder()
        fun scrollToSection(url: String)
        fun openSeriesFinder()
        fun loadCoachData(slug: String, openCoachScreen: Boolean)
        fun goToPlayList(uuid: String)
        fun goToPlanEntry(entryId: Int)
        fun loadSeriesData(slug: String)
    }

    companion object {


        private const val PLAYLISTS = "playlists"

        private const val WORKOUTS = "workouts"

        private const val INSTRUCTORS = "instructors"

        /**
         * Matched with contains, so it can appear anywhere in the contentId, including the host
         * part.
         */
        private const val CLASS_FINDER_URL = "/class-finder"

        private const val EXPLORE_URL = "/explore"

        private const val HASH = "#"

        /**
         * Length of the throttle window after an accepted click, in milliseconds.
         */
        private const val DEBOUNCE_TIME_MILLI_SEC = 2000L

    }
}
