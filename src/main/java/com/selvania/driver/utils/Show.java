/*
 * Static helpers that show a long Snackbar on a view, or log a message at error level under a tag.
 */
package com.selvania.driver.utils;

import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

public class Show {

    public static void showSnackbar(View view, String message){
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public static void showLog(String key, String message){
        Log.e(key,message);
    }

}
