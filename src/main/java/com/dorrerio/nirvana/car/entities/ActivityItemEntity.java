/*
 * Read-only holder for one activity of the lists, with the same fields as ActiveEntity in another
 * order. It has no setters, so values come only from reflective parsing, and absent ones read 0 or
 * null.
 */
package com.dorrerio.nirvana.car.entities;

/**
 * An activity row of the activity lists and recommendations. Money in cents, times in ms.
 */
public class ActivityItemEntity {
    /**
     * Identifies the activity; it reads 0 when the data leaves it out.
     */
    private long activityId;
    private String cover;
    private String title;
    private long readNo;
    private long joinNo;
    private long startTime;
    private String address;
    private long activityPrice;

    public long getActivityId() {
        return activityId;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public long getReadNo() {
        return readNo;
    }

    public long getJoinNo() {
        return joinNo;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getAddress() {
        return address;
    }

    public long getActivityPrice() {
        return activityPrice;
    }
}
