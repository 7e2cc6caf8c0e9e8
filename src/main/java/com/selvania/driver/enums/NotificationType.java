/*
 * Notification kinds; offline and online are lowercase, so name() returns lowercase strings.
 */
package com.selvania.driver.enums;

public enum NotificationType {
    REQUEST_DRIVER, RIDE_STATE, offline, online
}
