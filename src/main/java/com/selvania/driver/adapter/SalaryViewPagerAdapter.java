/*
 * Supplies the two salary tabs to a ViewPager, building a daily fragment at position 0 and a
 * weekly fragment at every other position, with labels and tab count taken from the caller.
 */
package com.selvania.driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selvania.driver.fragment.DailySalaryFragment;
import com.selvania.driver.fragment.WeeklySalaryFragment;

public class SalaryViewPagerAdapter extends FragmentPagerAdapter {
    CharSequence Titles[];
    int numbOfTabs;
    ViewPager pager;

    public SalaryViewPagerAdapter(ViewPager viewPager, FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.numbOfTabs = mNumbOfTabs;
        this.pager = viewPager;
    }

    /**
     * Called only when the FragmentManager has no fragment for the position yet. Any position
     * above 0 also gets a weekly fragment, so numbOfTabs alone decides how many tabs appear.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new DailySalaryFragment();
        } else {
            fragment = new WeeklySalaryFragment();
        }

        return fragment;
    }

    /**
     * Titles needs an entry for each position below numbOfTabs, or indexing it throws.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }
}
