/*
 * Pairs an ActivityDetailsEntity with an ActivityApplyEntity so both travel as one value. The
 * constructor takes both, either can be swapped later through its setter, and neither is checked
 * for null.
 */
package com.dorrerio.nirvana.car.entities;

public class ActivityApplyInfo {
    private ActivityDetailsEntity activityDetails;
    private ActivityApplyEntity activityApply;

    public ActivityApplyInfo(ActivityDetailsEntity activityDetails, ActivityApplyEntity activityApply) {
        this.activityDetails = activityDetails;
        this.activityApply = activityApply;
    }

    public ActivityDetailsEntity getActivityDetails() {
        return activityDetails;
    }

    public void setActivityDetails(ActivityDetailsEntity activityDetails) {
        this.activityDetails = activityDetails;
    }

    public ActivityApplyEntity getActivityApply() {
        return activityApply;
    }

    public void setActivityApply(ActivityApplyEntity activityApply) {
        this.activityApply = activityApply;
    }
}
