/*
 * The driver's home screen: it lists peak-hour rates fetched from the backend and opens the
 * salary, history and subscription screens from three buttons. onCreate reads the session from the
 * USER_DETAILS preferences, wires the buttons, then sends one GET through the app-wide Volley
 * queue. The success callback parses a JSON array into PeakHour objects and hands them to
 * PeakHoursAdapter. A loading dialog stays up until the success or error callback dismisses it.
 * Parse and network failures go to ErrorLog and leave the list as it was.
 */
package com.selvania.driver.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvania.driver.R;
import com.selvania.driver.adapter.PeakHoursAdapter;
import com.selvania.driver.controller.AppController;
import com.selvania.driver.model.PeakHour;
import com.selvania.driver.utils.ErrorLog;
import com.selvania.driver.utils.Show;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.selvania.driver.controller.Constants.ACCESS_TOKEN;
import static com.selvania.driver.controller.Constants.DRIVER_ID;
import static com.selvania.driver.controller.Constants.USER_DETAILS;

public class HomeScreen extends AppCompatActivity implements View.OnClickListener {
    ListView peakHoursList;
    SharedPreferences preferences;
    /**
     * Reused across loads and cleared at the start of each response, so a second load replaces
     * rows instead of appending to them.
     */
    ArrayList<PeakHour> peakHourArrayList = new ArrayList<>();
    ErrorLog errorLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        errorLog = new ErrorLog(this);
        preferences = getSharedPreferences(USER_DETAILS, Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        peakHoursList = findViewById(R.id.peak_hours_list);
        findViewById(R.id.salary_button).setOnClickListener(this);
        findViewById(R.id.history_button).setOnClickListener(this);
        findViewById(R.id.subscription_button).setOnClickListener(this);

        // Runs last because the request and both callbacks use preferences, errorLog and
        // peakHoursList, which are all assigned above.
        getPeakHours();
    }

    private void getPeakHours() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        // Touches outside the dialog do not close it; only the callbacks below dismiss it, so
        // every path through them must end in dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // With no stored id, the query carries driverID=-1, the getLong default.
        String url = "http://api.driverapp.example:8080/backend/api/v1/peak_hours?driverID=" + preferences.getLong(DRIVER_ID, -1);
        // The access token is appended after logging so it never reaches the log
        Show.showLog("Get peak hours url", url);
        url += "&access_token=" + preferences.getString(ACCESS_TOKEN, "");

        // StringRequest hands the raw body to onResponse. Volley delivers both callbacks on the
        // main thread, which is why they set views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Show.showLog("Get peak hours response", response);
                try {
                    peakHourArrayList.clear();
                    // The body must be a top-level JSON array. Each element needs fromTime,
                    // toTime, peakHour and ratePerHour, or the get call throws and the catch runs.
                    // An empty array gives an empty list.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        PeakHour peakHour = new PeakHour();
                        peakHour.setFromTime(jsonObject.getInt("fromTime"));
                        peakHour.setToTime(jsonObject.getInt("toTime"));
                        peakHour.setPeakHour(jsonObject.getBoolean("peakHour"));
                        peakHour.setRatePerHour(jsonObject.getInt("ratePerHour"));
                        peakHourArrayList.add(peakHour);
                    }
                    // Reached only after every element has parsed, so a malformed element stops
                    // the new adapter from being set.
                    peakHoursList.setAdapter(new PeakHoursAdapter(HomeScreen.this, peakHourArrayList));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The exception message goes to ErrorLog with a label naming the call and the
                    // kind of failure; nothing is shown to the user here.
                    errorLog.send(e.getMessage(), "Peak hours JSON parsing issue");
                }
                // Placed after the try so the dialog closes whether or not parsing worked.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                errorLog.send(error.getMessage(), "Peak hours Network issue");
                dialog.dismiss();
            }
        });
        // A 30-second timeout and zero retries: a slow or failed call reaches onErrorResponse once
        // and is never resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // AppController creates the queue on first use and shares it across the whole app.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // Switches on the clicked view's id. Only the three buttons wired in onCreate are handled;
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.salary_button:
                startActivity(new Intent(this, SalaryActivity.class));
                break;
            case R.id.history_button:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.subscription_button:
                startActivity(new Intent(this, SubscriptionActivity.class));
                break;
        }
    }
}
