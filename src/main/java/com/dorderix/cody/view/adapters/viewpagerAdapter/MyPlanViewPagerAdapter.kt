/*
 * Serves a fixed list of fragments as pages hosted in a parent fragment's child fragment manager,
 * resuming only the current page. Pages that leave the pager are removed from their manager rather
 * than detached, and no pager state is saved or restored.
 */
package com.dorderix.cody.view.adapters.viewpagerAdapter

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.dorderix.cody.R
import java.lang.ref.WeakReference

class MyPlanViewPagerAdapter(
        val mContext: WeakReference<Context>,
        fragment: Fragment,
        val fragments: List<Fragment>
) : FragmentPagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // Positions 0 and 1 have their own titles, and every later position reuses the third;
            // if the context has been collected, the title is null.
            0 -> mContext.get()?.getString(R.string.series)
            1 -> mContext.get()?.getString(R.string.classes)
            else -> mContext.get()?.getString(R.string.playlists)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragmentManager = (`object` as Fragment).parentFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.remove(`object`)
        transaction.commitNowAllowingStateLoss()
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

    override fun saveState(): Parcelable? {
        return null
    }
}
