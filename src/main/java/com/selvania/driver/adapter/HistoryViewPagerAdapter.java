/*
 * Supplies the two history tabs to a ViewPager: position 0 builds a user-history fragment and
 * every other position a package-history fragment, while the labels and tab count come from the
 * caller.
 */
package com.selvania.driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvania.driver.fragment.HistoryPackageFragment;
import com.selvania.driver.fragment.HistoryUserFragment;

public class HistoryViewPagerAdapter extends FragmentPagerAdapter {
    CharSequence Titles[];
    int numbOfTabs;


    public HistoryViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.numbOfTabs = mNumbOfTabs;

    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
     * returning a new instance is expected.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new HistoryUserFragment();
        } else {
            fragment = new HistoryPackageFragment();
        }
        return fragment;
    }

    /**
     * Titles needs an entry for every position below numbOfTabs, or indexing it throws
     * ArrayIndexOutOfBoundsException.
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
