/*
 * Status values for a package: in ride, on trip, delivered, cancelled.
 */
package com.selvania.driver.enums;

public enum PackageStatus {
    INRIDE, ONTRIP, DELIVERED, CANCELLED
}
