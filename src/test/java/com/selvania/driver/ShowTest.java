/*
 * Checks that Show.showSnackbar, given a view in SubscriptionActivity, puts its message into the
 * design library's snackbar text view.
 */
package com.selvania.driver;

import android.os.Looper;
import android.widget.TextView;

import com.selvania.driver.activities.SubscriptionActivity;
import com.selvania.driver.utils.Show;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowTest {

    @Test
    public void snackbarShowsItsMessage() {
        SubscriptionActivity activity = Robolectric.setupActivity(SubscriptionActivity.class);
        Show.showSnackbar(activity.findViewById(R.id.rechargeBtn), "Saved");
        // The snackbar is shown through the main looper, so the looper must run before its text
        // view exists.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Saved", text.getText().toString());
    }
}
