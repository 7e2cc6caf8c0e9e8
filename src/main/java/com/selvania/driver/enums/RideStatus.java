/*
 * Ride states: en route, arrived, on trip, ended, cancelled, rejected.
 */
package com.selvania.driver.enums;

public enum RideStatus {
    ENROUTE, ARRIVED, ONTRIP, ENDRIDE, CANCELLED, REJECTED
}
