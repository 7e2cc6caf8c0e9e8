/*
 * Describes one week's payout entry, as held in SalaryModel's list, as a Serializable bean whose
 * six string fields each have a getter and setter that store and return the value unchanged.
 */
package com.selvania.driver.model;

import java.io.Serializable;

public class Weekly implements Serializable {

    /**
     * Even the week count and payout are strings, so callers must parse them for arithmetic or
     * sorting; each field is null until its setter runs.
     */
    String startWeek,nextPayoutDate,weekCount,payout,endDate,payoutStatus;

    public String getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(String startWeek) {
        this.startWeek = startWeek;
    }

    public String getNextPayoutDate() {
        return nextPayoutDate;
    }

    public void setNextPayoutDate(String nextPayoutDate) {
        this.nextPayoutDate = nextPayoutDate;
    }

    public String getWeekCount() {
        return weekCount;
    }

    public void setWeekCount(String weekCount) {
        this.weekCount = weekCount;
    }

    public String getPayout() {
        return payout;
    }

    public void setPayout(String payout) {
        this.payout = payout;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPayoutStatus() {
        return payoutStatus;
    }

    public void setPayoutStatus(String payoutStatus) {
        this.payoutStatus = payoutStatus;
    }
}
