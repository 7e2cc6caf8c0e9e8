/*
 * Shared names, codes and timing values used across the driver app, kept as static fields so
 * callers use one name instead of repeating literals. Most are keys for stored preference entries;
 * USER_DETAILS names the SharedPreferences file that DailySalaryFragment opens, and DRIVER_ID and
 * ACCESS_TOKEN are keys it reads from that file.
 */
package com.selvania.driver.controller;

public class Constants {
    public static final String SUPPORT_MAIL_ID = "support@driverapp.example";
    public static final long TIME_INTERVAL = 30000;
    public static final String RUNTIME_PERMISSION_STATUS = "permissionStatus";
    public static final int LOCATION_REQUEST_CODE = 203;


    /**
     * These fields are not final, so any code can reassign them at runtime, and unlike the final
     * fields they are not compile-time constants inlined into callers.
     */
    public static String DRIVER_REFERRAL_CODE = "driverReferralCode";
    public static String REFERRALEARN = "Referral & Earns";
    public static long CHECK_CONNECTION_TIME_INTERVAL = 5000;
    public static final String USER_DETAILS = "driverDetails";
    public static final String DRIVER_ID = "driverId";
    public static final String DRIVER_NAME = "driverName";
    public static final String DRIVER_PIC = "driverPic";
    public static final String DRIVER_DEVICE_ID = "driverDeviceId";
    public static final String DRIVER_RATING = "driverRating";
    public static final String PACKAGE_ID = "packageId";
    public static final String DRIVER_STATUS = "driverStatus";
    public static final String IS_LOGGED_IN = "isLoggedIn";
    /**
     * Read as a string from the USER_DETAILS preferences and appended to request URLs as the
     * access_token parameter.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String RIDE_ID = "rideId";
    public static final String IS_RIDE = "isRideRequest";
    public static final String UPDATE_CANCELLED = "updateCancelled";
    public static final String ETA = "eta_time";
    public static final String DRIVER = "driver";
    public static final String BIKE = "bike";
    public static final String USER_NAME = "userName";
    public static final String USER_PHONE = "userPhone";
    public static final String USER_PIC = "userPic";
    /**
     * PIC_URL has the same value as DRIVER_PIC, so both names refer to the same preference entry.
     */
    public static final String PIC_URL = "driverPic";
    public static final String IS_BIKE_ONLINE = "isBikeOnline";
    public static final String DAILY_RIDE = "dailyRide";

    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

}
