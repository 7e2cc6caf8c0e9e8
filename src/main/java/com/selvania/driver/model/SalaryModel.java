/*
 * Holds a driver's earnings summary for a date range as a Serializable bean: ride count, salary,
 * target and target achieved as ints, the range as two strings, and a list of Weekly entries, with
 * getters and setters that store and return values as given.
 */
package com.selvania.driver.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SalaryModel implements Serializable {
    /**
     * These package-private ints default to 0, so an unset count or target reads as zero.
     */
    int rides,salary,target,targetAchieved;
    /**
     * Nothing here parses or orders these dates; both stay null until set.
     */
    String fromDate,toDate;
    ArrayList<Weekly> weeklies;

    public int getRides() {
        return rides;
    }

    public void setRides(int rides) {
        this.rides = rides;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public int getTargetAchieved() {
        return targetAchieved;
    }

    public void setTargetAchieved(int targetAchieved) {
        this.targetAchieved = targetAchieved;
    }

    public ArrayList<Weekly> getWeeklies() {
        return weeklies;
    }

    /**
     * The caller's list itself is stored, so later changes to it show through getWeeklies; null is
     * accepted.
     */
    public void setWeeklies(ArrayList<Weekly> weeklies) {
        this.weeklies = weeklies;
    }
}
