/*
 * Data holder for a summary with a building site name, day duration, advance amount and total
 * amount, all stored as strings in public fields with plain accessors.
 */
package com.valroro.qljsq.bean;

/**
 * @名称：JGStatistics
 * @包路径：com.valroro.qljsq.bean
 * @类描述：JGStatistics
 */

public class JGStatistics {
    /**
     * None of these values are numeric types, so sums or comparisons must parse the strings first;
     * nothing here checks their format.
     */
    public String advanceAmount;
    public String buildingSiteName;
    public String dayDuration;
    public String totalAmount;

    public String getAdvanceAmount() {
        return advanceAmount;
    }

    public String getBuildingSiteName() {
        return buildingSiteName;
    }

    public String getDayDuration() {
        return dayDuration;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setAdvanceAmount(String advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public void setBuildingSiteName(String buildingSiteName) {
        this.buildingSiteName = buildingSiteName;
    }

    public void setDayDuration(String dayDuration) {
        this.dayDuration = dayDuration;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
