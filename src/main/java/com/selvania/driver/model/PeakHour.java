/*
 * A serializable holder for one peak-hour row as HomeScreen parses it: start and end times and an
 * hourly rate as ints, plus whether the slot counts as peak. Values are stored exactly as the JSON
 * gave them, with no range check or conversion.
 */
package com.selvania.driver.model;

import java.io.Serializable;

public class PeakHour implements Serializable {

    int fromTime, toTime, ratePerHour;
    boolean peakHour;

    public int getFromTime() {
        return fromTime;
    }

    public void setFromTime(int fromTime) {
        this.fromTime = fromTime;
    }

    public int getToTime() {
        return toTime;
    }

    public void setToTime(int toTime) {
        this.toTime = toTime;
    }

    public int getRatePerHour() {
        return ratePerHour;
    }

    public void setRatePerHour(int ratePerHour) {
        this.ratePerHour = ratePerHour;
    }

    public boolean isPeakHour() {
        return peakHour;
    }

    public void setPeakHour(boolean peakHour) {
        this.peakHour = peakHour;
    }
}
