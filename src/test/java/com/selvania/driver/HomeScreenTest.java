/*
 * Robolectric test of the home screen. After signing in, it waits for the peak-hours request to
 * fill the list, checks how the first two of the three rows render, then clicks each button and
 * confirms which activity it starts.
 */
package com.selvania.driver;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvania.driver.activities.HistoryActivity;
import com.selvania.driver.activities.HomeScreen;
import com.selvania.driver.activities.SalaryActivity;
import com.selvania.driver.activities.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void listsPeakHoursAndOpensTheThreeScreens() throws Exception {
        StandIn.signIn();
        HomeScreen home = Robolectric.setupActivity(HomeScreen.class);
        ListView list = home.findViewById(R.id.peak_hours_list);
        StandIn.waitFor(() -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getCount());
        // Rows are built straight from the adapter with no recycled view, so each call produces a
        // fresh row.
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        assertEquals("6:00 AM", ((TextView) first.findViewById(R.id.fromTime)).getText().toString());
        assertEquals("9:00 AM", ((TextView) first.findViewById(R.id.toTime)).getText().toString());
        assertEquals("120/Hr.", ((TextView) first.findViewById(R.id.ratePerHour)).getText().toString());
        assertEquals(android.graphics.Color.WHITE, ((TextView) first.findViewById(R.id.ratePerHour)).getCurrentTextColor());
        // The second row hides its start time and shows its rate in a different colour from the
        // first row.
        assertEquals(View.GONE, second.findViewById(R.id.fromTime).getVisibility());
        assertEquals("5:00 PM", ((TextView) second.findViewById(R.id.toTime)).getText().toString());
        assertEquals(0xFFDEDFE0, ((TextView) second.findViewById(R.id.ratePerHour)).getCurrentTextColor());

        int[] buttons = {R.id.salary_button, R.id.history_button, R.id.subscription_button};
        Class<?>[] screens = {SalaryActivity.class, HistoryActivity.class, SubscriptionActivity.class};
        // buttons and screens are paired by index. getNextStartedActivity removes the intent it
        // returns, so each check sees only the activity started by the click just made.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
