/*
 * Read-only holder for one bought video, with no setters. Numbers absent from the data read 0 and
 * texts or shareInfo read null, so a countDown of 0 cannot be told apart from a missing one.
 */
package com.dorrerio.nirvana.car.entities;

/**
 * A bought video. countDown is the time left before it expires, in ms.
 */
public class MvInfoEntity {
    private long videoId;
    private String title;
    private String publish;
    private long duration;
    private long countDown;
    private long publishTime;
    private long enshrineNo;
    private String coverUrl;
    /**
     * May be null; check it before handing it to a share action.
     */
    private ShareInfoEntity shareInfo;

    public long getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getPublish() {
        return publish;
    }

    public long getDuration() {
        return duration;
    }

    public long getCountDown() {
        return countDown;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public long getEnshrineNo() {
        return enshrineNo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }
}
