/*
 * Formats epoch-millisecond times as a two-digit day, short month name and four-digit year. It
 * uses a new formatter per call, in the default locale and time zone.
 */
package com.selvania.driver.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static String convertLongTimeToStringDateWithYear(long time) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }
}
