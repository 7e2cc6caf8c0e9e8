/*
 * Checks SubscriptionActivity under Robolectric: phone validation toasts, the look-up dialog,
 * subscribing once, refusing a repeat, and failures after signing in with a wrong token. Before
 * each test, open() signs in and opens a fresh activity. submit types a number and taps the
 * recharge button, after which lookUp waits for the result dialog and toastAfter waits for the
 * next toast, because backend answers arrive after the click returns. Each wait is given how many
 * toasts the test has already seen.
 */
package com.selvania.driver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.selvania.driver.activities.HomeScreen;
import com.selvania.driver.activities.SubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    SubscriptionActivity activity;

    @Before
    public void open() throws Exception {
        StandIn.signIn();
        activity = Robolectric.setupActivity(SubscriptionActivity.class);
    }

    void submit(String phone) {
        ((EditText) activity.findViewById(R.id.phone_number)).setText(phone);
        activity.findViewById(R.id.rechargeBtn).performClick();
    }

    AlertDialog lookUp(String phone) throws InterruptedException {
        // Keeping the current dialog lets the wait spot a new one; ProgressDialog extends
        // AlertDialog, so it is skipped and only the result dialog ends the wait.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        submit(phone);
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * shown is the number of toasts this test has already seen, e.g. 2 after the two validation
     * toasts, so the wait ends on the third.
     */
    String toastAfter(int shown) throws InterruptedException {
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    void assertBackHome() {
        // getNextStartedActivity takes the next started intent; if none was started it gives null,
        // and this line throws instead of failing the assertion.
        assertEquals(HomeScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesWrongNumbersAndUnknownCustomersAndGoesUpHome() throws Exception {
        // Ten characters with letters break the numeric rule, and five digits pass it but break
        // the length rule; both toasts are checked without waiting, unlike the customer look-up
        // below.
        submit("98765abcde");
        assertEquals("Phone number has to contain all numeric.", ShadowToast.getTextOfLatestToast());
        submit("98765");
        assertEquals("Phone number has to contain 10 digits.", ShadowToast.getTextOfLatestToast());
        submit("9000000000");
        assertEquals("No customer is registered with 9000000000", toastAfter(2));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertBackHome();
    }

    @Test
    public void subscribesACustomerOnceAndReturnsHome() throws Exception {
        AlertDialog dialog = lookUp("9876543210");
        assertEquals("Add Asha Rao to our prime members club for next 30 days.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Subscription successfully completed", toastAfter(0));
        assertBackHome();

        // A second activity with the same number: the earlier subscribe in this test makes the
        // backend refuse it, and one toast has already been shown.
        activity = Robolectric.setupActivity(SubscriptionActivity.class);
        lookUp("9876543210").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("9876543210 is already subscribed", toastAfter(1));
    }

    @Test
    public void offersACustomerWithNoNameByPhone() throws Exception {
        assertEquals("Add 9123456780 to our prime members club for next 30 days.",
                shadowOf(lookUp("9123456780")).getMessage().toString());
    }

    @Test
    public void aFailedLookUpOrSubscriptionClosesItsDialogAndSaysSo() throws Exception {
        StandIn.signIn("wrong-token");
        submit("9876543210");
        assertEquals("Network issue, please try again.", toastAfter(0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        StandIn.signIn();
        AlertDialog dialog = lookUp("9123456780");
        // Switching the token after the look-up has succeeded makes only the subscribe call fail.
        StandIn.signIn("wrong-token");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Network issue, please try again.", toastAfter(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
