/*
 * Shows one day's payout breakdown for the driver. When the view is created it fetches today's
 * figures, and the previous and next buttons shift a day offset and fetch again. Each fetch sends
 * a GET with the driver id and access token taken from the driver preferences. It parses the JSON
 * array into DailyPayout objects in a shared list, and setData copies the first entry into the
 * text views. A modal progress dialog covers each request and is dismissed on success, on a parse
 * failure or on a network error; failures are reported through ErrorLog.
 */
package com.selvania.driver.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvania.driver.R;
import com.selvania.driver.adapter.DailyPayout;
import com.selvania.driver.controller.AppController;
import com.selvania.driver.utils.ErrorLog;
import com.selvania.driver.utils.Show;
import com.selvania.driver.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.selvania.driver.controller.Constants.ACCESS_TOKEN;
import static com.selvania.driver.controller.Constants.DRIVER_ID;
import static com.selvania.driver.controller.Constants.USER_DETAILS;

public class DailySalaryFragment extends Fragment implements View.OnClickListener {
    TextView previous, date, next;
    TextView onlineHours, companyPayoutAmount, incentiveAmount, walletAmount, nowShareAmount, penaltyAmount;
    TextView sumText, sumAmount, nextPayoutDate;
    /**
     * Day offset from today. Previous lowers it without limit, and next raises it only while it is
     * below zero, so it never goes above 0. For example, two previous taps give -2, and one next
     * tap then gives -1.
     */
    int previousCount = 0;
    SharedPreferences preferences;
    /**
     * Refilled on every response and cleared first, so entries from an earlier day do not stay in
     * the list.
     */
    ArrayList<DailyPayout> dailyPayoutArrayList = new ArrayList<>();
    ErrorLog errorLog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daliy_salary_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ErrorLog and preferences are set up before getCurrentDate runs, because getDailyData
        // needs both.
        errorLog = new ErrorLog(getActivity());
        preferences = getActivity().getSharedPreferences(USER_DETAILS, Context.MODE_PRIVATE);

        /*Initializing all views*/
        previous = view.findViewById(R.id.previous);
        date = view.findViewById(R.id.date);
        next = view.findViewById(R.id.next);
        onlineHours = view.findViewById(R.id.online_hours);
        companyPayoutAmount = view.findViewById(R.id.company_payout_amount);
        incentiveAmount = view.findViewById(R.id.incentive_amount);
        walletAmount = view.findViewById(R.id.wallet_amount);
        nowShareAmount = view.findViewById(R.id.now_share_amount);
        penaltyAmount = view.findViewById(R.id.penalty_amount);
        sumText = view.findViewById(R.id.sum);
        sumAmount = view.findViewById(R.id.sum_amount);
        nextPayoutDate = view.findViewById(R.id.next_payout_date);

        /*Listener attach on views*/
        previous.setOnClickListener(this);
        next.setOnClickListener(this);

        // The first load, for today, happens only after the views and listeners are ready.
        getCurrentDate();

    }

    /**
     * Sends the current instant in epoch milliseconds, so the server gets the full timestamp and
     * not one cut back to midnight.
     */
    private void getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Show.showLog("Time", "" + calendar.getTime());
        getDailyData(calendar.getTimeInMillis());
    }

    private void getDailyData(long time) {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // driverID falls back to -1 when no id is stored, and date is the epoch-millisecond value
        // passed in.
        String url = "http://api.driverapp.example:8080/backend/api/v1/daily/payout?driverID=" + preferences.getLong(DRIVER_ID, -1) + "&date=" + time;
        // The access token is appended after logging so it never reaches the log
        Show.showLog("Get Daily data url", url);
        // If no token is stored, the request carries an empty access_token parameter.
        url += "&access_token=" + preferences.getString(ACCESS_TOKEN, "");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Show.showLog("Get Daily data response", response);
                try {
                    // If parsing throws partway through, the list keeps the entries parsed before
                    // the failure, and setData is not called.
                    dailyPayoutArrayList.clear();
                    JSONArray jsonArray = new JSONArray(response);
                    // On an empty array setData is skipped, so the views keep the previously shown
                    // day's values, but the dialog is still dismissed.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            DailyPayout dailyPayout = new DailyPayout();
                            dailyPayout.setDay(Utils.convertLongTimeToStringDateWithYear(jsonObject.getLong("day")));
                            dailyPayout.setOnlineIncentive(jsonObject.getInt("onlineIncentive") + "");
                            dailyPayout.setNowShare(jsonObject.getInt("nowShare") + "");
                            // Divides onlineTime by 60 and truncates toward zero, so 150.0 becomes
                            // "2", which setData labels as hours.
                            dailyPayout.setOnlineTime((int) (jsonObject.getDouble("onlineTime") / 60) + "");
                            dailyPayout.setPayout(jsonObject.getInt("payout") + "");
                            dailyPayout.setPenalty(jsonObject.getInt("penality") + "");
                            dailyPayout.setWallet(jsonObject.getInt("wallet") + "");
                            dailyPayout.setNextPayoutDate(Utils.convertLongTimeToStringDateWithYear(jsonObject.getLong("nextPayment")));
                            dailyPayoutArrayList.add(dailyPayout);
                        }
                        setData();
                    }
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorLog.send(e.getMessage(), "Daily salary JSON parsing issue");
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                errorLog.send(error.getMessage(), "Daily salary Network issue");
                dialog.dismiss();
            }
        });
        // 30-second timeout with zero retries, so each request is sent once and the backoff
        // multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers the listeners on the main thread, so they can touch the views and the
        // dialog directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next: {
                // Next does nothing on today's view, so the offset cannot move into future days.
                if (previousCount < 0) {
                    previousCount++;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    // Adding to DAY_OF_WEEK shifts by whole days across week boundaries. The
                    // offset is applied to the current time on every tap, not to the day last
                    // shown.
                    calendar.add(Calendar.DAY_OF_WEEK, previousCount);
                    Show.showLog(previousCount + " Previous Time", calendar.getTime() + "");
                    getDailyData(calendar.getTimeInMillis());

                }
            }
            break;

            case R.id.previous: {
                // There is no lower bound, so repeated taps keep going further back.
                previousCount--;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.DAY_OF_WEEK, previousCount);
                Show.showLog(previousCount + " Previous Time ", calendar.getTime() + "");
                getDailyData(calendar.getTimeInMillis());
            }
            break;
        }
    }

    private void setData() {
        // previousCount is never above 0, and setData runs only after at least one entry was
        // added, so this check passes on every call made here. Entry 0 is always the one shown,
        // whatever the offset is.
        if (previousCount < dailyPayoutArrayList.size()) {
            DailyPayout dailyPayout = dailyPayoutArrayList.get(0);
            date.setText(dailyPayout.getDay());
            companyPayoutAmount.setText(dailyPayout.getPayout());
            walletAmount.setText(dailyPayout.getWallet());
            // Share and penalty are shown with a leading minus as deductions.
            nowShareAmount.setText("-" + dailyPayout.getNowShare());
            penaltyAmount.setText("-" + dailyPayout.getPenalty());
            incentiveAmount.setText(dailyPayout.getOnlineIncentive());
            onlineHours.setText("Online Incentive (" + dailyPayout.getOnlineTime() + " Hrs.)");
            // Builds the formula text from the parts. For example, incentive 50, wallet 20, share
            // 10 and penalty 5 give "50+20-10-5=". The total next to it is the server's payout
            // value; it is not computed here.
            sumText.setText(dailyPayout.getOnlineIncentive() + "+" + dailyPayout.getWallet() + "-" + dailyPayout.getNowShare() + "-" + dailyPayout.getPenalty() + "=");
            sumAmount.setText(dailyPayout.getPayout());
            nextPayoutDate.setText("Next payout will be released on " + dailyPayout.getNextPayoutDate());
        }
    }
}
