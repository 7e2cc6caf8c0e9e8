/*
 * Shows the driver's ride history as two swipeable tabs, User and Package, in the shared pager
 * layout under a toolbar with a white title. HistoryViewPagerAdapter supplies the pages, and the
 * tab strip takes its labels from that adapter.
 */
package com.selvania.driver.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.selvania.driver.R;
import com.selvania.driver.adapter.HistoryViewPagerAdapter;

public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        ViewPager pager = findViewById(R.id.pager);
        // The title array and the page count of 2 must agree. setupWithViewPager reads each tab
        // label from the adapter's page titles, so the adapter has to be set before the next line.
        pager.setAdapter(new HistoryViewPagerAdapter(getSupportFragmentManager(), new CharSequence[]{"User", "Package"}, 2));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
