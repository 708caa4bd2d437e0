/*
 * Serves a fixed array of AbstractFragment instances and a parallel array of titles to a
 * ViewPager, with only the current page resumed. On destroyItem it also clears the fragment's data
 * and removes it from its manager. Returning null from saveState means no page state is restored
 * later.
 */
package com.dorderix.cody.view.adapters.training;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dorderix.cody.view.fragments.parentFrags.AbstractFragment;

public class CustomFragmentsViewPagerAdapter extends FragmentStatePagerAdapter {
    private AbstractFragment[] mFragmentList;
    private String[] mFragmentTitleList;

    public CustomFragmentsViewPagerAdapter(FragmentManager fm, AbstractFragment[] mFragmentList, String[] mFragmentTitleList) {
        // With this behavior only the current page reaches RESUMED, while the other pages stay at
        // STARTED.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mFragmentList = mFragmentList;
        this.mFragmentTitleList = mFragmentTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same pre-built instance on each call instead of creating a new one.
        return mFragmentList[position];
    }


    @Override
    public int getCount() {
        return mFragmentList.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList[position];
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception from clearData or from the removal is caught and ignored.
        super.destroyItem(container, position, object);
        try {

            if(mFragmentList[position] != null) {

                mFragmentList[position].clearData();

                if (mFragmentList[position].getFragmentManager() != null)

                    mFragmentList[position].getFragmentManager().beginTransaction().remove(mFragmentList[position]).commitAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }


    public Fragment getRegisteredFragment(int position) {
        return mFragmentList[position];
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the superclass's saved fragment states are dropped, so after a
        // restore the pages come from the array again.
        return null;
    }



}
