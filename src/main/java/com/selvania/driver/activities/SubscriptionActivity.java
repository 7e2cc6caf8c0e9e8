/*
 * Lets a driver enrol a customer's phone number in a 30-day subscription through two server calls.
 * A tap on the button checks the number. subscribeInfo then asks the server who owns it and shows
 * a confirmation dialog naming that person, and only Confirm calls subscribe, which posts the
 * enrolment. Both requests read the access token and driver id from the "driverDetails"
 * preferences loaded in onCreate, so onCreate must run before any click. Each request shows its
 * own progress dialog that every response path dismisses, and success or back navigation returns
 * to HomeScreen with the activities above it cleared.
 */
package com.selvania.driver.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvania.driver.R;
import com.selvania.driver.controller.AppController;
import com.selvania.driver.utils.ErrorLog;
import com.selvania.driver.utils.Show;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener {

    Button subscriptionButton;
    /**
     * Only phoneNumber is bound in onCreate. Its text is read again by subscribeInfo, the dialog
     * message and getParams rather than being stored once.
     */
    EditText phoneNumber, amount;
    private Toolbar toolbar;
    /**
     * Holds the "driverDetails" store that supplies access_token and driverId to both requests.
     */
    private SharedPreferences preferences;
    /**
     * Reports parse and network failures, tagged with the step that failed.
     */
    private ErrorLog errorLog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription);

        errorLog = new ErrorLog(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // The toolbar was installed on the line above, so getSupportActionBar returns it here. The
        // up arrow it enables is routed through onOptionsItemSelected to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        phoneNumber = findViewById(R.id.phone_number);
        subscriptionButton = findViewById(R.id.rechargeBtn);

        subscriptionButton.setOnClickListener(this);

        // Loaded here because the requests started from onClick read it later; it must be set
        // before any click.
        preferences = getSharedPreferences("driverDetails", Context.MODE_PRIVATE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rechargeBtn:
                // Only exactly 10 digits pass. For other input the later branches pick the
                // message: "12345abcde" fails the digit test and gets the numeric message, and
                // "12345" or an empty field (isDigitsOnly is true for empty text) gets the length
                // message. An 11-digit entry matches neither else branch and shows nothing.
                if (phoneNumber.getText().toString().length() == 10 && TextUtils.isDigitsOnly(phoneNumber.getText().toString())) {
                    subscribeInfo();
                } else if (!TextUtils.isDigitsOnly(phoneNumber.getText().toString())) {
                    Toast.makeText(this, "Phone number has to contain all numeric.", Toast.LENGTH_LONG).show();
                } else if (phoneNumber.getText().toString().length() < 10) {
                    Toast.makeText(this, "Phone number has to contain 10 digits.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void subscribeInfo() {
        // The phone number, already checked to be 10 digits, and the stored token are appended as
        // query parameters. A missing token is sent as an empty value.
        String url = "http://prod.api-host.example:8080/now_backend/api/v1/" + "subscribe_info?" +
                "phone=" + phoneNumber.getText().toString() +
                "&access_token=" + preferences.getString("access_token", "");
        // A new dialog is made for each request and captured by both listeners, each of which must
        // dismiss it. Touches outside it are ignored, so the driver waits for the answer.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Show.showLog("Subscription Info", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An "id" key marks a known user. Otherwise a "reason" text is read for the
                    // toast, and if it is absent getString throws into the catch below, which
                    // still dismisses the progress dialog.
                    if (jsonObject.has("id")) {

                        String first_name = jsonObject.getString("first_name");
                        String last_name = jsonObject.getString("last_name");
                        String message = "Add ";
                        // Fall back to the phone number when the server has no name
                        String name = phoneNumber.getText().toString();
                        // A missing name arrives as the text "null", so it is compared as a
                        // string. A first name with last "null" gives the first name alone, and a
                        // first name of "null" keeps the phone number even when a last name
                        // exists.
                        if(!first_name.equalsIgnoreCase("null")){
                            name = first_name;
                            if(!last_name.equalsIgnoreCase("null")){
                                name = name + " " + last_name;
                            }
                        }
                        // With setCancelable(false), only the two buttons close this dialog.
                        AlertDialog alertDialog = new AlertDialog.Builder(SubscriptionActivity.this).create();
                        alertDialog.setCancelable(false);
                        TextView title = new TextView(SubscriptionActivity.this);
                        title.setText("SUBSCRIBE");
                        title.setGravity(Gravity.CENTER);
                        title.setTextColor(Color.parseColor("#00BCD4"));
                        title.setTextSize(20);
                        title.setPadding(30, 30, 30, 30);
                        alertDialog.setCustomTitle(title);
                        message = message + name + " to our prime members club for next 30 days.";
                        System.out.println(name);
                        // The progress dialog is dismissed before the confirmation dialog is
                        // shown, so the two are never on screen together.
                        progressDialog.dismiss();
                        alertDialog.setMessage(message);
                        // setButton and setButton2 set the positive and negative buttons. Confirm
                        // starts the second request; Cancel only closes the dialog and leaves the
                        // entered number in place.
                        alertDialog.setButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscribe();
                            }
                        });


                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(SubscriptionActivity.this, jsonObject.getString("reason"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached for malformed JSON and also for any key missing in the success
                    // branch, such as first_name or last_name.
                    errorLog.send(e.getMessage(), "Subscription Activity: JSON Parsing Issue");
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(SubscriptionActivity.this, "Unexpected answer from the server, please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection failures and error HTTP statuses arrive here instead of in
                // onResponse.
                errorLog.send(error.getMessage(), "SUBSCRIBE_INFO Network Issue");
                error.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(SubscriptionActivity.this, "Network issue, please try again.", Toast.LENGTH_LONG).show();
            }
        });

        // Added to the shared application queue. The listeners run later on the main thread, after
        // this method has returned.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the enrolment after the driver confirms. The form body comes from getParams, which
     * Volley calls when it builds the request body, so the phone text is read at that moment.
     */
    private void subscribe() {
        String url = "http://prod.api-host.example:8080/now_backend/api/v1/" + "subscribe";

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Show.showLog("Subscribe", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success needs a "status" equal to "success", in any letter case. Any other
                    // status falls through to the reason toast, and a missing reason throws into
                    // the catch.
                    if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("success")) {
                        phoneNumber.setText("");
                        progressDialog.dismiss();
                        Toast.makeText(SubscriptionActivity.this, "Subscription successfully completed", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(SubscriptionActivity.this, HomeScreen.class);
                        // CLEAR_TOP brings an existing HomeScreen forward and removes the
                        // activities above it; finish then closes this one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(SubscriptionActivity.this, jsonObject.getString("reason"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    errorLog.send(e.getMessage(), "Subscription Activity: JSON Parsing Issue");
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(SubscriptionActivity.this, "Unexpected answer from the server, please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorLog.send(error.getMessage(), "SUBSCRIBE Network Issue");
                error.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(SubscriptionActivity.this, "Network issue, please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phoneNumber.getText().toString());
                // A missing driverId is sent as "-1". The long is turned into text by string
                // concatenation.
                params.put("driver_id", preferences.getLong("driverId", -1) + "");
                params.put("access_token", preferences.getString("access_token", ""));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is acted on, but true is returned for every item, so each
        // selection counts as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. HomeScreen is then started with
        // CLEAR_TOP so that back always lands on it, and finish repeats the close.
        super.onBackPressed();
        Intent intent = new Intent(SubscriptionActivity.this, HomeScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
