/*
 * Robolectric tests for the salary screen's Daily and Weekly tabs and for the error report sent
 * when the daily call fails. Each test signs in through StandIn, builds SalaryActivity, then polls
 * the main looper with waitFor until the checked view has content. Dates come from the current
 * clock and the app's formatter, so expected values follow the day the tests run. The last test
 * also checks that error reports reuse the app's Volley queue.
 */
package com.selvania.driver;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.selvania.driver.activities.SalaryActivity;
import com.selvania.driver.utils.ErrorLog;
import com.selvania.driver.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SalaryActivityTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Today shifted by the given number of days and formatted exactly as the app does; day(-1) is
     * yesterday.
     */
    static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return Utils.convertLongTimeToStringDateWithYear(calendar.getTimeInMillis());
    }

    @Test
    public void dailyTabShowsTodayAndThePreviousDay() throws Exception {
        StandIn.signIn();
        SalaryActivity salary = Robolectric.setupActivity(SalaryActivity.class);
        // The date text starts empty, so a non-empty value means the first daily response has been
        // shown.
        StandIn.waitFor(() -> !text(salary, R.id.date).isEmpty());
        assertEquals(day(0), text(salary, R.id.date));
        assertEquals("Online Incentive (8 Hrs.)", text(salary, R.id.online_hours));
        assertEquals("-60", text(salary, R.id.now_share_amount));
        // The sum line and the total agree: 300 + 150 is 450, minus 60 is 390, minus 20 is 370.
        assertEquals("300+150-60-20=", text(salary, R.id.sum));
        assertEquals("370", text(salary, R.id.sum_amount));

        // Next at today asks for nothing: no request, so no loading dialog
        Dialog shown = ShadowDialog.getLatestDialog();
        salary.findViewById(R.id.next).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());

        salary.findViewById(R.id.previous).performClick();
        // Waits for the date to become yesterday rather than just non-empty, because today's date
        // stays shown while the request runs. 250 + 100 - 50 - 0 gives 300.
        StandIn.waitFor(() -> text(salary, R.id.date).equals(day(-1)));
        assertEquals("250+100-50-0=", text(salary, R.id.sum));
        assertEquals("300", text(salary, R.id.sum_amount));
    }

    @Test
    public void weeklyTabShowsThisWeekAndEachWeek() throws Exception {
        StandIn.signIn();
        SalaryActivity salary = Robolectric.setupActivity(SalaryActivity.class);
        TabLayout tabs = salary.findViewById(R.id.tabs);
        assertEquals("Weekly", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        ListView weeks = salary.findViewById(R.id.weeks);
        StandIn.waitFor(() -> weeks.getAdapter() != null);

        // Days since Monday. Calendar numbers Sunday 1 and Monday 2, so Monday gives (2+5)%7 = 0
        // and Sunday gives (1+5)%7 = 6. The expected range runs from that Monday to six days
        // later.
        int sinceMonday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(day(-sinceMonday) + " - " + day(6 - sinceMonday), text(salary, R.id.from_to_date));
        assertEquals("2", text(salary, R.id.rides));
        assertEquals("10", text(salary, R.id.target));
        assertEquals("20%", text(salary, R.id.target_achieved));
        // Today's payout, and yesterday's unless today is Monday
        String thisWeek = sinceMonday == 0 ? "370" : "670";
        assertEquals(thisWeek, text(salary, R.id.salary));
        assertEquals(3, weeks.getAdapter().getCount());
        // The first week row carries this week's total as a PENDING payout; the third row is a
        // PAID week of 240.
        assertTrue(weeks.getAdapter().getItem(0).toString().contains("\nPayout " + thisWeek + " (PENDING)"));
        assertTrue(weeks.getAdapter().getItem(2).toString().contains("\nPayout 240 (PAID)"));
    }

    @Test
    public void aFailedDailyCallIsReported() throws Exception {
        // A fixed ANDROID_ID lets the report's device field be checked exactly.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The wrong token makes the daily request fail, which triggers the Daily salary Network
        // issue report.
        BackendStub stub = StandIn.signIn("wrong-token");
        SalaryActivity salary = Robolectric.setupActivity(SalaryActivity.class);
        StandIn.waitFor(() -> stub.errorReports.stream().anyMatch(report -> report.contains("Daily salary Network issue")));

        String report = stub.errorReports.stream().filter(r -> r.contains("Daily salary Network issue")).findFirst().get();
        // The report is JSON with an error object holding the driver id, version, source and
        // device.
        JSONObject error = new JSONObject(report).getJSONObject("error");
        assertEquals(7, error.getLong("user_id"));
        assertEquals("1.7.7", error.getString("version"));
        assertEquals("Driver", error.getString("source"));
        assertEquals("device-1", error.getString("device"));

        // Further reports share the app's request queue and start no more dispatcher threads
        long dispatchers = dispatchers();
        int reports = stub.errorReports.size();
        new ErrorLog(salary).send("again", "Again");
        new ErrorLog(salary).send("again", "Again");
        StandIn.waitFor(() -> stub.errorReports.size() == reports + 2);
        // waitFor has already confirmed both reports arrived, so an unchanged thread count shows
        // both sends went through the existing queue.
        assertEquals(dispatchers, dispatchers());
    }

    /**
     * Counts live Volley NetworkDispatcher threads across the whole JVM.
     */
    static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }
}
