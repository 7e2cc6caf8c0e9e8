/*
 * Opens HomeScreen under Robolectric for the signed-in driver and waits until the peak-hours list
 * has an adapter. It then prints the visible texts of the view tree, followed by one line per list
 * row with its times, rate and whether the item is a peak hour. The tree walk skips the ListView
 * because its rows are printed from the adapter instead.
 */
package com.selvania.driver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvania.driver.activities.HomeScreen;
import com.selvania.driver.model.PeakHour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the backend stand-in, then HomeScreen under Robolectric (the app's host here), signed in as the
 * stand-in's driver, printing what the home screen shows. The README's start command runs it; the test command does not.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeScreen {

    @Test
    public void start() throws Exception {
        StandIn.signIn();
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        ListView list = home.findViewById(R.id.peak_hours_list);
        // The adapter may be set only after setup returns, so rows are read once StandIn.waitFor
        // sees it.
        StandIn.waitFor(() -> list.getAdapter() != null);
        print(home.findViewById(android.R.id.content));
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing null as the view to recycle makes the adapter build a fresh row for each
            // index.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.fromTime) + " - " + text(row, R.id.toTime) + ": Rs. "
                    + text(row, R.id.ratePerHour) + (((PeakHour) list.getAdapter().getItem(i)).isPeakHour() ? "  (peak, red)" : "  (normal)"));
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void print(View view) {
        // Button extends TextView, so it lands here and gets brackets; a hidden TextView prints
        // nothing, while a hidden ViewGroup is still walked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println((view instanceof android.widget.Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        } else if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
