/*
 * Shows the driver's weekly payout summary and one row per week. onViewCreated binds five text
 * views and a list, and getWeeklyData sends one GET. The callback parses the JSON object into a
 * SalaryModel holding the totals, two formatted dates and a list of Weekly entries. Only a fully
 * parsed model reaches setData, which writes every view in one pass, so a malformed response
 * leaves the screen as laid out and reports the failure to ErrorLog. The loading dialog closes on
 * success, on parse failure and on network failure alike.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvania.driver.R;
import com.selvania.driver.controller.AppController;
import com.selvania.driver.model.SalaryModel;
import com.selvania.driver.model.Weekly;
import com.selvania.driver.utils.ErrorLog;
import com.selvania.driver.utils.Show;
import com.selvania.driver.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.selvania.driver.controller.Constants.ACCESS_TOKEN;
import static com.selvania.driver.controller.Constants.DRIVER_ID;
import static com.selvania.driver.controller.Constants.USER_DETAILS;

public class WeeklySalaryFragment extends Fragment {
    /**
     * Written only by setData. Until a response parses, they keep whatever the layout gives them.
     */
    TextView fromToDate, rides, target, targetAchieved, salary;
    /**
     * Gets a new ArrayAdapter of formatted strings on each successful load.
     */
    ListView weeks;
    SharedPreferences preferences;
    ErrorLog errorLog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weekly_salary_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorLog = new ErrorLog(getActivity());
        preferences = getActivity().getSharedPreferences(USER_DETAILS, Context.MODE_PRIVATE);

        fromToDate = view.findViewById(R.id.from_to_date);
        rides = view.findViewById(R.id.rides);
        target = view.findViewById(R.id.target);
        targetAchieved = view.findViewById(R.id.target_achieved);
        salary = view.findViewById(R.id.salary);
        weeks = view.findViewById(R.id.weeks);

        // Runs last because the request and its callbacks read preferences, errorLog and the views
        // assigned above.
        getWeeklyData();
    }

    private void getWeeklyData() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // driverID is -1 when no id is stored.
        String url = "http://api.driverapp.example:8080/backend/api/v1/weekly/payout?driverID=" + preferences.getLong(DRIVER_ID, -1);
        // The access token is appended after logging so it never reaches the log
        Show.showLog("Get Weekly data url", url);
        url += "&access_token=" + preferences.getString(ACCESS_TOKEN, "");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Show.showLog("Get Weekly data response", response);
                try {
                    // The body is one JSON object. rides, salary, target and targetAchieved must
                    // be present and convertible to int, or getInt throws and control jumps to the
                    // catch.
                    JSONObject jsonObject = new JSONObject(response);
                    SalaryModel salaryModel = new SalaryModel();
                    salaryModel.setRides(jsonObject.getInt("rides"));
                    salaryModel.setSalary(jsonObject.getInt("salary"));
                    salaryModel.setTarget(jsonObject.getInt("target"));
                    salaryModel.setTargetAchieved(jsonObject.getInt("targetAchieved"));
                    // fromDate and toDate arrive as epoch milliseconds and are stored already
                    // formatted, so SalaryModel holds display strings, not times.
                    salaryModel.setFromDate(Utils.convertLongTimeToStringDateWithYear(jsonObject.getLong("fromDate")));
                    salaryModel.setToDate(Utils.convertLongTimeToStringDateWithYear(jsonObject.getLong("toDate")));
                    ArrayList<Weekly> weeklies = new ArrayList<>();
                    // A missing weeklies key throws here and discards the whole response, totals
                    // included; an empty array gives an empty week list.
                    JSONArray jsonArray = jsonObject.getJSONArray("weeklies");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject week = jsonArray.getJSONObject(i);
                        Weekly weekly = new Weekly();
                        weekly.setStartWeek(Utils.convertLongTimeToStringDateWithYear(week.getLong("startWeek")));
                        weekly.setEndDate(Utils.convertLongTimeToStringDateWithYear(week.getLong("endDate")));
                        // weekCount and payout are kept as strings through concatenation; payout
                        // 240 becomes "240".
                        weekly.setWeekCount(week.getInt("weekCount") + "");
                        weekly.setPayout(week.getInt("payout") + "");
                        // The status text is kept as sent, for example PENDING or PAID, with no
                        // mapping.
                        weekly.setPayoutStatus(week.getString("payoutStatus"));
                        weekly.setNextPayoutDate(Utils.convertLongTimeToStringDateWithYear(week.getLong("nextPayoutDate")));
                        weeklies.add(weekly);
                    }
                    salaryModel.setWeeklies(weeklies);
                    // Reached only when every key and every week has parsed.
                    setData(salaryModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorLog.send(e.getMessage(), "Weekly salary JSON parsing issue");
                }
                // After the try, so the dialog closes even when parsing failed.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                errorLog.send(error.getMessage(), "Weekly salary Network issue");
                dialog.dismiss();
            }
        });
        // One attempt with a 30-second timeout; a failure goes straight to onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void setData(SalaryModel salaryModel) {
        // The two formatted dates are joined by space, dash, space.
        fromToDate.setText(salaryModel.getFromDate() + " - " + salaryModel.getToDate());
        rides.setText(salaryModel.getRides() + "");
        target.setText(salaryModel.getTarget() + "");
        // Printed as a bare integer with a percent sign: 20 shows as "20%". Nothing is rounded or
        // scaled here.
        targetAchieved.setText(salaryModel.getTargetAchieved() + "%");
        salary.setText(salaryModel.getSalary() + "");
        ArrayList<String> weekLines = new ArrayList<>();
        for (Weekly weekly : salaryModel.getWeeklies()) {
            // Three lines per week. With weekCount 3, payout 240 and status PAID, the lines read
            // "Week 3: start - end", "Payout 240 (PAID)" and "Payout released on" followed by the
            // next payout date.
            weekLines.add("Week " + weekly.getWeekCount() + ": " + weekly.getStartWeek() + " - " + weekly.getEndDate()
                    + "\nPayout " + weekly.getPayout() + " (" + weekly.getPayoutStatus() + ")"
                    + "\nPayout released on " + weekly.getNextPayoutDate());
        }
        // Rows keep the order of the weeklies array; nothing is sorted.
        weeks.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, weekLines));
    }
}
