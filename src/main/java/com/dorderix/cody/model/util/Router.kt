/*
 * Opens the app's screens. Each method builds a fragment and its arguments, then either starts
 * ContentActivity or casts the calling Context to FragmentHelper and asks it to show the fragment.
 * ContentActivity is handed its fragment through the static sCurrentFragment field, so every
 * new-activity path sets that field before it calls startActivity. Plan entry navigation also
 * copies a series' or playlist's entries into VideoPlayerExtras, which is stored as a string
 * argument. One shared Router is reached through instance or getInstance.
 */
package com.dorderix.cody.model.util

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.kotlin.VideoPlayerExtras
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.view.activities.ContentActivity
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.MainActivity
import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment
import com.dorderix.cody.view.fragments.planEntry.PlanEntryFragment
import com.dorderix.cody.view.fragments.survey.SurveyStartFragment
import com.dorderix.cody.view.fragments.survey.SurveyUpdateFragment
import com.dorderix.cody.view.fragments.trainingHome.TrainingPlanFragment
import com.dorderix.cody.view.playlist.PlaylistFragment

import timber.log.Timber

class Router {
    companion object {

        @JvmField val instance = Router()

        @JvmStatic
        fun getInstance(): Router {
            return instance
        }

        /**
         * FROM_KEY names the intent extra that the survey methods fill, and FROM_ANY_KEY is its
         * value when the caller is not MainActivity.
         */
        const val FROM_KEY = "from_key"
        const val FROM_ANY_KEY = "any"
    }

    fun goToHome(context: Context){
        context.startActivity(Intent(context, MainActivity::class.java))
    }

    /**
     * With newActivity false, mParentActivity must implement FragmentHelper, or the cast throws
     * ClassCastException. With true, the fragment is cast to AbstractFragment.
     */
    @JvmOverloads
    fun goToPlanView(mParentActivity: Context, planId: Int, newActivity: Boolean = false) {
        Timber.d("Plan")
        val fragmentPlan: Fragment = TrainingPlanFragment.newInstance(planId)
        if (newActivity) {
            ContentActivity.sCurrentFragment = fragmentPlan as AbstractFragment
            mParentActivity.startActivity(Intent(mParentActivity, ContentActivity::class.java),
                    null)
        } else {
            (mParentActivity as FragmentHelper).openViewWithAnimation(fragmentPlan, true)
        }
    }

    //GoesTo PlanEntry view
    @JvmOverloads
    fun goToPlanEntry(parentActivity: Context, planEntryId: Int, openPlan: Boolean = true,
                      planEntry: PlanEntry? = null, newActivity: Boolean = true, plan: Plan? = null,
                      playlistEntries: List<PlanEntry>? = null, parentTitle: String? = null) {
        // A plan's entries take priority over playlistEntries. When both are null,
        // videoPlayerExtras stays null and no extras argument is written.
        val planEntries = if (plan != null) plan.planEntries else playlistEntries
        val fragmentPlanEntry: Fragment = PlanEntryFragment.newInstance(planEntryId, openPlan,
                planEntry)

        var videoPlayerExtras: VideoPlayerExtras? = null

        if (planEntries != null) {
            // Each entry is rebuilt with the user from getUser and a new Plan that carries only
            // the subscription of the entry's plan.
            val entries = planEntries.map {
                PlanEntry(it.title, it.videoItem, getUser(it, plan),
                        Plan(it.plan.subscription), it.unlocked, it.entryId)
            }

            // The type is "series" when a plan was given and "playlist" otherwise.
            videoPlayerExtras = VideoPlayerExtras(entries,
                    if (plan != null) "series" else "playlist", parentTitle)
        }

        if (videoPlayerExtras != null) {
            // The extras are written into the bundle set by newInstance. If arguments is null, the
            // safe call skips this and the extras are dropped.
            fragmentPlanEntry.arguments?.putString("VideoPlayerExtras",
                    videoPlayerExtras.toGsonString())
        }

        if (newActivity) {
            ContentActivity.sCurrentFragment = fragmentPlanEntry as AbstractFragment
            parentActivity.startActivity(Intent(parentActivity, ContentActivity::class.java), null)
        } else {
            (parentActivity as FragmentHelper).openViewWithAnimation(fragmentPlanEntry, true)
        }
    }

    /**
     * Uses the entry's own user if it has one. Otherwise it makes a User from the first coach of
     * the entry's plan, and failing that, from the first coach of the given plan. An empty but
     * non-null coaches list still stops the search and gives a User with null names.
     */
    private fun getUser(planEntry: PlanEntry, plan: Plan?): User? {
        return if (planEntry.user != null) planEntry.user
        else if (planEntry.plan?.coaches != null) User(planEntry.plan.coaches?.getOrNull(0)?.name,
                planEntry.plan.coaches?.getOrNull(0)?.lastName)
        else if (plan?.coaches != null) User(plan.coaches?.getOrNull(0)?.name,
                plan.coaches?.getOrNull(0)?.lastName)
        else null
    }

    /**
     * The new bundle holds only the uuid, and assigning it replaces any arguments that newInstance
     * may have set.
     */
    fun goToPlayList(parentActivity: Context, data: Playlist) {
        Timber.d("PlayList")

        val fragmentPlanlist: Fragment = PlaylistFragment.newInstance(data)
        val bundle = Bundle()
        bundle.putString("uuid", data.uuId)

        fragmentPlanlist.arguments = bundle
        (parentActivity as FragmentHelper).addFragment(fragmentPlanlist, true,
                "PlaylistFragment")


    }

    fun goToPlayListWithId(parentActivity: Context, uuid: String) {

        // No Playlist is passed here, so the fragment gets only the uuid, under the same "uuid"
        // key that goToPlayList uses.
        val fragmentPlaylistById: Fragment = PlaylistFragment.newInstance(null)

        val bundle = Bundle()
        bundle.putString("uuid", uuid)

        fragmentPlaylistById.arguments = bundle
        (parentActivity as FragmentHelper).addFragment(fragmentPlaylistById, true,
                "PlaylistFragment")


    }

    /**
     * The "source" argument depends only on whether the caller is MainActivity. The source
     * parameter affects only the FROM_KEY extra.
     */
    @JvmOverloads
    fun goToSurvey(parentActivity: Context, source: String? = null) {
        val fragment = SurveyStartFragment()
        val bundle = Bundle()
        bundle.putString("source",
                if (parentActivity is MainActivity) "formHome" else FROM_ANY_KEY)
        fragment.arguments = bundle

        ContentActivity.sCurrentFragment = fragment
        val intent = Intent(parentActivity, ContentActivity::class.java)
        // For example, called from MainActivity with no source, the extra is "formHome". From any
        // other context it is "any". A given source overrides both.
        intent.putExtra(FROM_KEY, source
                ?: if (parentActivity is MainActivity) "formHome"
                else FROM_ANY_KEY)

        parentActivity.startActivity(intent, null)
    }

    /**
     * Unlike goToSurvey, this sets no arguments bundle on the fragment.
     */
    fun goToUpdateSurvey(parentActivity: Context) {
        ContentActivity.sCurrentFragment = SurveyUpdateFragment()
        val intent = Intent(parentActivity, ContentActivity::class.java)
        // Uses FROM_KEY as the extra name, as goToSurvey does.
        intent.putExtra(FROM_KEY,
                if (parentActivity is MainActivity) "formHome"
                else FROM_ANY_KEY)

        parentActivity.startActivity(intent, null)
    }
}
