package com.dorrerio.nirvana.car.entities;

/**
 * A news row. type is a NewTypeEnum name, coverUrl a comma-separated list, duration of a video
 * news in the unit the library TimeUtil.getTimeDuration takes.
 */
public class NewItemEntity {
    private long newId;
    private String type;
    private int imageNo;
    private String title;
    private String publish;
    private long readNo;
    private long collectNo;
    private String coverUrl;
    private long duration;

    public long getNewId() {
        return newId;
    }

    public String getType() {
        return type;
    }

    public int getImageNo() {
        return imageNo;
    }

    public String getTitle() {
        return title;
    }

    public String getPublish() {
        return publish;
    }

    public long getReadNo() {
        return readNo;
    }

    public long getCollectNo() {
        return collectNo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }
}
