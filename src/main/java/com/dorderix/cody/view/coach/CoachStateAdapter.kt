/*
 * Builds the two pages of the coach screen's pager. Page 0 is a class list and page 1 a series
 * list. Each is given a new arguments Bundle holding the coach slug and a COACH content type. The
 * child fragments read these under the literal keys.
 */
package com.dorderix.cody.view.coach

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorderix.cody.view.classes.list.ClassContentType
import com.dorderix.cody.view.classes.list.ClassListFragment
import com.dorderix.cody.view.series.list.SeriesContentType
import com.dorderix.cody.view.series.list.SeriesListFragment

class CoachStateAdapter(fragment: Fragment, private val coachSlug: String) :
    FragmentStateAdapter(fragment) {
    /**
     * Fixed at two pages, matching the two tab titles.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ClassListFragment()
                .apply {
                    arguments = Bundle().apply {
                        // Same string as CoachFragment.COACH_SLUG; the content type is passed as
                        // the enum's string form.
                        putString("coachSlug", coachSlug)
                        putString(
                            "contentType",
                            ClassContentType.COACH.toString()
                        )
                    }
                }

            else -> SeriesListFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString("contentType", SeriesContentType.COACH.toString())
                        putString("coachSlug", coachSlug)
                    }
                }
        }
    }
}
