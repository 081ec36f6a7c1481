/*
 * Carries one long video id, given at construction and changeable later through setVideoId.
 */
package com.dorrerio.nirvana.car.entities;

/**
 * 购买视频成功
 */
public class VideoBoughtSuccessEvent {
    private long videoId;

    public VideoBoughtSuccessEvent(long videoId) {
        this.videoId = videoId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
