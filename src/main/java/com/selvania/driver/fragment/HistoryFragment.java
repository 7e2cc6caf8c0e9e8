/*
 * Loads the driver's past rides of one kind and shows each ride as a three-line text row. Subclass
 * constructors set rideType before any view exists. onViewCreated then reads the session, finds
 * the list and sends one GET that names that kind. The response, a JSON array of rides, becomes
 * strings holding the date, the route, the fare and a status label from statusText, shown through
 * a plain ArrayAdapter. Failures go to ErrorLog tagged with the ride kind, and the loading dialog
 * closes either way.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvania.driver.R;
import com.selvania.driver.controller.AppController;
import com.selvania.driver.controller.Messages;
import com.selvania.driver.enums.RideType;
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

/** The driver's past rides of one type, one line each; HistoryUserFragment and HistoryPackageFragment set the type. */
public class HistoryFragment extends Fragment {
    /**
     * Not assigned in this class. Each subclass constructor sets it, and its toString goes into
     * the URL query, the log labels and the error-report tags.
     */
    RideType rideType;
    ListView historyList;
    SharedPreferences preferences;
    ErrorLog errorLog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.history_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorLog = new ErrorLog(getActivity());
        preferences = getActivity().getSharedPreferences(USER_DETAILS, Context.MODE_PRIVATE);
        historyList = view.findViewById(R.id.history_list);
        // Called after preferences, errorLog and historyList are assigned, since the request and
        // callbacks use all three. A new request is sent each time the view is created.
        getHistory();
    }

    private void getHistory() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // rideType joins the query through string concatenation, so the type value is whatever its
        // toString gives.
        String url = "http://api.driverapp.example:8080/backend/api/v1/history?driverID=" + preferences.getLong(DRIVER_ID, -1) + "&type=" + rideType;
        // The access token is appended after logging so it never reaches the log
        Show.showLog("Get " + rideType + " history url", url);
        url += "&access_token=" + preferences.getString(ACCESS_TOKEN, "");

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Show.showLog("Get " + rideType + " history response", response);
                try {
                    // A fresh list for each response, so rows never carry over from an earlier
                    // load.
                    ArrayList<String> rides = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject ride = jsonArray.getJSONObject(i);
                        // The time is epoch milliseconds, formatted by Utils. With pickup MG Road,
                        // drop Airport, fare 420 and status ENDRIDE, the row reads the date, then
                        // "MG Road to Airport", then "Rs. 420  ENDRIDE", with two spaces before
                        // the status.
                        rides.add(Utils.convertLongTimeToStringDateWithYear(ride.getLong("time"))
                                + "\n" + ride.getString("pickup") + " to " + ride.getString("drop")
                                + "\nRs. " + ride.getInt("fare") + "  " + statusText(ride.getString("status")));
                    }
                    // Set only once every ride has parsed. A missing key on any ride throws before
                    // this point, and no new adapter is set.
                    historyList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rides));
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorLog.send(e.getMessage(), rideType + " history JSON parsing issue");
                }
                // After the try, so the dialog closes whether parsing worked or not.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                errorLog.send(error.getMessage(), rideType + " history Network issue");
                dialog.dismiss();
            }
        });
        // Sent once with a 30-second timeout and no retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** The texts Messages holds for the PackageStatus values; any other RideStatus as sent. */
    static String statusText(String status) {
        // Matches the exact, case-sensitive text. For example, DELIVERED maps to its Messages
        // text, while ENDRIDE falls to the default branch and is shown unchanged.
        switch (status) {
            case "INRIDE":
                return Messages.IN_RIDE;
            case "ONTRIP":
                return Messages.ON_TRIP;
            case "DELIVERED":
                return Messages.DELIVERED;
            case "CANCELLED":
                return Messages.CANCELLED;
            default:
                return status;
        }
    }
}
