/*
 * Read-only holder for one activity row. It has no setters, so its values can only be filled by
 * reflective parsing, and any field absent from the data reads 0 or null.
 */
package com.dorrerio.nirvana.car.entities;

/**
 * An activity row of "my activities" and an organisation's activities. Money in cents, times in ms.
 */
public class ActiveEntity {
    private String cover;
    private String title;
    private long readNo;
    private long joinNo;
    private long startTime;
    private String address;
    private long activityPrice;
    /**
     * Identifies the activity; it reads 0 when the data leaves it out.
     */
    private long activityId;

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

    public long getActivityId() {
        return activityId;
    }
}
