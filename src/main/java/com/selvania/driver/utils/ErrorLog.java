/*
 * Sends error reports from the driver app to a backend through Volley. The constructor reads the
 * Android ID and opens the driverDetails preferences once. send then builds a nested JSON body
 * from these values, the caller's message and label, and queues a POST on the AppController
 * request queue.
 */
package com.selvania.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selvania.driver.controller.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ErrorLog {

    Context cont;
    SharedPreferences preferences;
    String deviceId;
    public ErrorLog(Context cont){
        this.cont = cont;
        // The preferences object is kept rather than the id, so each send reads the driverId
        // current at that call.
        preferences = cont.getSharedPreferences("driverDetails", Context.MODE_PRIVATE);
        deviceId = Settings.Secure.getString(cont.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Reports an error with device, driver and app version to the backend.
    public void send(String message, String label){
        try {
            JSONObject obj = new JSONObject();
            JSONObject error = new JSONObject();
            String appVersionName = "1.7.7";
            error.put("device", this.deviceId);
            // When no driverId has been stored, -1 is sent as the user id.
            error.put("user_id", preferences.getLong("driverId", -1));
            error.put("version", appVersionName);
            error.put("source", "Driver");
            error.put("label", label);
            error.put("message", message);
            // The fields sit under one error key, giving a body like
            // {"error":{"device":…,"label":…,"message":…}}.
            obj.put("error", error);
            // The request runs later on the app's queue, so send returns at once. Network failures reach
            // the empty error listener, and the caller never sees them.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                    Request.Method.POST, "http://api.example/api/v1/errors", obj,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // A successful reply is only printed to standard output.
                            System.out.println(response.toString());
                        }
                    }, new Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    Map headers = new HashMap();
                    headers.put("content-type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };

            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

}
