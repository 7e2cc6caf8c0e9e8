/*
 * Whether a ride is for a package or a user.
 */
package com.selvania.driver.enums;

public enum RideType {
    PACKAGE,USER
}
