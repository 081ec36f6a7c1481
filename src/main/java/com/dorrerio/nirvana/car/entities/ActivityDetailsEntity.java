/*
 * Read-only holder for one activity's detail answer, with no setters. Missing numbers read 0,
 * missing flags read false, and missing texts or shareInfo read null, so callers must check
 * shareInfo before sharing.
 */
package com.dorrerio.nirvana.car.entities;

/**
 * An activity's detail page. cover is a comma-separated picture list, content is HTML, money in
 * cents, dates in ms.
 */
public class ActivityDetailsEntity {
    /**
     * Split on commas to get the separate picture addresses; it may be null.
     */
    private String cover;
    private String title;
    private long startDate;
    private long endDate;
    private long readNo;
    private long joinNo;
    private String address;
    private String content;
    private long activityPrice;
    /**
     * The three flags are separate booleans, read as sent; nothing here keeps them in step with
     * each other or with startDate and endDate.
     */
    private boolean joinStart;
    private boolean apply;
    private boolean joinOver;
    private ShareInfoEntity shareInfo;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getReadNo() {
        return readNo;
    }

    public long getJoinNo() {
        return joinNo;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public long getActivityPrice() {
        return activityPrice;
    }

    public boolean isJoinStart() {
        return joinStart;
    }

    public boolean isApply() {
        return apply;
    }

    public boolean isJoinOver() {
        return joinOver;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }
}
