/*
 * Pairs activity details with a deduction amount, which can be passed in directly or taken from an
 * OrderDeductionEntity.
 */
package com.dorrerio.nirvana.car.entities;

public class ActivityPayInfo {
    private ActivityDetailsEntity activityDetails;
    private long deduction;

    public ActivityPayInfo(ActivityDetailsEntity activityDetails, OrderDeductionEntity deduction) {
        // Only the amount is kept, not the entity, so a null OrderDeductionEntity throws
        // NullPointerException here.
        this(activityDetails, deduction.getDeductionMoney());
    }

    public ActivityPayInfo(ActivityDetailsEntity activityDetails, long deduction) {
        this.activityDetails = activityDetails;
        this.deduction = deduction;
    }

    public ActivityDetailsEntity getActivityDetails() {
        return activityDetails;
    }

    public void setActivityDetails(ActivityDetailsEntity activityDetails) {
        this.activityDetails = activityDetails;
    }

    public long getDeduction() {
        return deduction;
    }

    public void setDeduction(long deduction) {
        this.deduction = deduction;
    }
}
