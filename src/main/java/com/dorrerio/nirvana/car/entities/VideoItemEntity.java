/*
 * Holds one video's list data; nothing in the class sets the fields, so each one keeps its default
 * (0 or null) unless filled from outside.
 */
package com.dorrerio.nirvana.car.entities;

/**
 * A video row. Times in ms; countDown is shown in the likes slot of the lists.
 */
public class VideoItemEntity {
    /**
     * All eight fields are read through getters only, with no setters or logic in between.
     */
    private long videoId;
    private String title;
    private String publish;
    private long publishTime;
    private long readNo;
    private long countDown;
    private String coverUrl;
    private long duration;

    public long getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getPublish() {
        return publish;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public long getReadNo() {
        return readNo;
    }

    public long getCountDown() {
        return countDown;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getDuration() {
        return duration;
    }
}
