/*
 * Shows a training plan's entries in a list, with a header row for the plan itself placed first,
 * and sends touches on the fragment's view on to that list. When a video click carries a plan with
 * a non-empty HLS intro video, it builds a one-off plan entry for that video, caches it, and opens
 * the player with it. The view binding exists only from onCreateView to onDestroyView. Success or
 * failure of the LOAD_PLAN_ENTRIES load hides the progress bar.
 */
package com.dorderix.cody.view.fragments.trainingHome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorderix.cody.databinding.FragmentOverViewBinding
import com.dorderix.cody.model.cachRepo.PlanEntryCacheManger
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.kotlin.VideoPlayerExtras
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.toGsonString
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.DataHolder
import com.dorderix.cody.view.videoPlayer.PlayerActivity
import com.jakewharton.rxbinding3.view.touches

import io.reactivex.android.schedulers.AndroidSchedulers

import org.koin.android.ext.android.get

class OverViewFragment : PlanBaseFragment() {


    companion object {
        fun newInstance(): OverViewFragment {
            return OverViewFragment()
        }
    }


    private var _binding: FragmentOverViewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException through the non-null assertion.
     */
    private val binding get() = _binding!!
    override val hasOverView: Boolean get() {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentOverViewBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.fragOverviewList.layoutManager = linearLayoutManager
        binding.fragOverviewList.adapter = adapter
        // The plan overview header is shown as the first row of the list
        planEntries
            ?.map { list ->
                list.toMutableList().apply {
                    add(0, DataHolder(mPlan))
                }
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(getObserverFollowable(LOAD_PLAN_ENTRIES, context))

        // Forward touches on the fragment's view to the list
        mView?.touches()?.subscribe {
            // The subscription's disposable goes into bag, so it lives only as long as bag is
            // kept.
            binding.fragOverviewList.onTouchEvent(it.updateMotionEventLocation(binding.fragOverviewList))
        }?.add(bag)

    }


    override fun handleClickEvent(t: ClickEvent<*>) {
        super.handleClickEvent(t)
        if (t.clickType == ClickTypes.CLICK_FULLSCREEN) {
            trainingPlanFragmentViewModel.fullScreenUpdate()
        } else if (t.clickType == ClickTypes.CLICK_VIEW_VIDEO) {
            // A click whose data is not a Plan gives null here, and the check below then lets
            // nothing happen.
            val plan = t.data as? Plan
            val context = this.context ?: return
            // If introVideo or hls is null, the expression is null, and null == true is false, so
            // no player opens.
            if (plan?.introVideo?.hls?.isNotEmpty() == true) {
                // Synthetic entry that plays the plan's intro video
                val entry = PlanEntry()
                entry.videoItem = plan.introVideo
                entry.title = plan.title
                // The same value is sent below as the planEntryId extra, matching the entry cached
                // next.
                entry.entryId = -100
                entry.unlocked = true
                // The entry is cached before the player activity starts, so it is in the cache by
                // the time the player launches.
                get<PlanEntryCacheManger>().cachePlanEntry(entry)
                val extras = VideoPlayerExtras(
                    listOf(entry),
                    "plan",
                    plan.title
                )
                val intent = Intent(context, PlayerActivity::class.java)
                intent.putExtra("planEntryId", entry.entryId)
                // The extras travel as a Gson JSON string rather than as a parcelable object.
                intent.putExtra("VideoPlayerExtras", extras.toGsonString())
                context.startActivity(intent, null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onFail(t: Throwable, id: Int, context: Context?) {
        super.onFail(t, id, context)
        if (id == LOAD_PLAN_ENTRIES) {
            // Failures for any other id are handled only by the base class.
            binding.progressBar2.visibility = View.GONE

        }
    }

    override fun <T> onSuccess(data: T, id: Int): Boolean? {

        if (id == LOAD_PLAN_ENTRIES) {

            binding.progressBar2.visibility = View.GONE

        }
        // The base class's result is returned unchanged for every id.
        return super.onSuccess(data, id)

    }


}
