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

    public SalaryViewPagerAdapter(ViewPager viewPager, FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);
        this.Titles = mTitles;
        this.numbOfTabs = mNumbOfTabsumb;
        this.pager = viewPager;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            DailySalaryFragment dailySalaryFragment = new DailySalaryFragment();
            fragment = dailySalaryFragment;
        } else {
            WeeklySalaryFragment weeklySalaryFragment = new WeeklySalaryFragment();
            fragment = weeklySalaryFragment;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }
}
