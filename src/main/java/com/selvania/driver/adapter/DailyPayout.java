/*
 * Holds one day's payout figures as plain strings. Values are stored exactly as set, with no
 * parsing or checks, and each field stays null until its setter is called.
 */
package com.selvania.driver.adapter;

import java.io.Serializable;

/**
 * Being Serializable lets an instance be placed whole into an Intent or Bundle extra. The fields
 * are package-private, so classes in this package can read them without the getters.
 */
public class DailyPayout implements Serializable {
    String day;
    String payout;
    String onlineTime;
    String penalty;
    String nowShare;
    String onlineIncentive;
    String nextPayoutDate;
    String wallet;

    public String getNextPayoutDate() {
        return nextPayoutDate;
    }

    public void setNextPayoutDate(String nextPayoutDate) {
        this.nextPayoutDate = nextPayoutDate;
    }

    public String getOnlineIncentive() {
        return onlineIncentive;
    }

    public void setOnlineIncentive(String onlineIncentive) {
        this.onlineIncentive = onlineIncentive;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getNowShare() {
        return nowShare;
    }

    public void setNowShare(String nowShare) {
        this.nowShare = nowShare;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getPayout() {
        return payout;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }
}
