/*
 * Payment modes a ride can use: CASH or NOW_WALLET.
 */
package com.selvania.driver.enums;

public enum PaymentMode {
    CASH, NOW_WALLET
}
