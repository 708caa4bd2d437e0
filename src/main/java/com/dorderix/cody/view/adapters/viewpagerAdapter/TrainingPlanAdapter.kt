/*
 * Serves a mutable list of fragments as pager pages whose titles depend on position and, at
 * position 1, on whether that page is the feed. Every page is reported as changed, so a data-set
 * change makes the pager destroy and recreate them all. destroyItem defers the actual removal by
 * posting it to the container, and instantiateItem cancels that posted removal when the same
 * fragment comes back first.
 */
package com.dorderix.cody.view.adapters.viewpagerAdapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentTransaction
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment

class TrainingPlanAdapter(
        fm: FragmentManager,
        val fragments: MutableList<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            1 -> if (fragments[position] is FeedFragment) AloMovesApplication.instance.getString(R.string.community) else AloMovesApplication.instance.getString(R.string.classes)
            2 -> AloMovesApplication.instance.getString(R.string.community)
            else -> AloMovesApplication.instance.getString(R.string.overview)
        }
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on each
     * notifyDataSetChanged, so changes to the fragments list show up.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    var transaction: FragmentTransaction? = null

    /**
     * Maps each fragment awaiting deferred removal to its posted runnable, so that removal can be
     * cancelled.
     */
    private val pendingRemovals = HashMap<Any, Runnable>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        pendingRemovals.remove(item)?.let { container.removeCallbacks(it) }
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val removal = Runnable {
            pendingRemovals.remove(`object`)
            val myFragment = (`object` as Fragment)
            val fragmentManager = myFragment.parentFragmentManager
            // Skips the removal if the fragment was detached or its manager no longer holds it by
            // the time the runnable runs.
            if (!myFragment.isDetached && fragmentManager.fragments.contains(`object`)) {
                transaction = fragmentManager.beginTransaction()
                transaction?.remove(myFragment)
                transaction?.commitNowAllowingStateLoss()
            }
        }
        pendingRemovals[`object`] = removal
        container.post(removal)
    }
}
