/*
 * Bundles one video news detail with a list of other news items, both given to the constructor, so
 * the two travel together as one result. References are stored as passed, so the list of other
 * items may be null or empty.
 */
package com.dorrerio.nirvana.car.entities;

import java.util.List;

/**
 * 视频新闻详情
 */
public class VideoNewsDetailsInfo {

    private VideoNewsDetailsEntity videoNewsDetails;
    private List<NewItemEntity> otherVideoNews;

    public VideoNewsDetailsInfo(VideoNewsDetailsEntity videoNewsDetails, List<NewItemEntity> otherVideoNews) {
        this.videoNewsDetails = videoNewsDetails;
        this.otherVideoNews = otherVideoNews;
    }

    public VideoNewsDetailsEntity getVideoNewsDetails() {
        return videoNewsDetails;
    }

    public void setVideoNewsDetails(VideoNewsDetailsEntity videoNewsDetails) {
        this.videoNewsDetails = videoNewsDetails;
    }

    public List<NewItemEntity> getOtherVideoNews() {
        return otherVideoNews;
    }

    public void setOtherVideoNews(List<NewItemEntity> otherVideoNews) {
        this.otherVideoNews = otherVideoNews;
    }

}
