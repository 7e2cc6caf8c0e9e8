/*
 * Robolectric test of the history screen. It signs in, builds HistoryActivity, and checks the two
 * tab labels and the rows in each tab's list. Both fragments send their requests at once, so the
 * test waits until both lists have adapters. Expected rows use day() from SalaryActivityTest,
 * which formats dates with the app's own formatter.
 */
package com.selvania.driver;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.selvania.driver.activities.HistoryActivity;
import com.selvania.driver.fragment.HistoryPackageFragment;
import com.selvania.driver.fragment.HistoryUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selvania.driver.SalaryActivityTest.day;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Finds the attached fragment of the given class and returns its history_list. If that
     * fragment is not in the manager, the test fails with an AssertionError rather than a null.
     */
    static ListView list(HistoryActivity history, Class<? extends Fragment> tab) {
        for (Fragment fragment : history.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.history_list);
            }
        }
        throw new AssertionError(tab + " is not shown");
    }

    @Test
    public void tabsListUserRidesAndPackagesWithTheirStatus() throws Exception {
        StandIn.signIn();
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        TabLayout tabs = history.findViewById(R.id.tabs);
        assertEquals("User", tabs.getTabAt(0).getText().toString());
        assertEquals("Package", tabs.getTabAt(1).getText().toString());
        ListView user = list(history, HistoryUserFragment.class), packages = list(history, HistoryPackageFragment.class);
        StandIn.waitFor(() -> user.getAdapter() != null && packages.getAdapter() != null);

        assertEquals(2, user.getAdapter().getCount());
        // ENDRIDE has no statusText case, so it appears exactly as sent. CANCELLED on the next row
        // is shown as its Messages text.
        assertEquals(day(0) + "\nMG Road to Airport\nRs. 420  ENDRIDE", user.getAdapter().getItem(0));
        assertEquals(day(-7) + "\nStation to Market\nRs. 150  Cancelled", user.getAdapter().getItem(1));
        assertEquals(2, packages.getAdapter().getCount());
        // Package rows show the mapped labels On Trip and Delivered.
        assertEquals(day(0) + "\nWarehouse to Indiranagar\nRs. 90  On Trip", packages.getAdapter().getItem(0));
        assertEquals(day(-8) + "\nKoramangala to HSR Layout\nRs. 120  Delivered", packages.getAdapter().getItem(1));
    }
}
