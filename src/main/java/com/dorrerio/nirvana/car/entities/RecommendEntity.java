/*
 * Holds the four lists of a recommendation result (news, videos, live sessions and activities) as
 * plain fields with getters and setters. Each setter keeps the list reference it is given, so
 * later changes to that list show through the getter. Any list stays null until its setter runs.
 */
package com.dorrerio.nirvana.car.entities;

import java.util.List;

/**
 * 推荐
 */
public class RecommendEntity {

    private List<NewItemEntity> news;
    private List<VideoItemEntity> videos;
    private List<LiveInfoEntity> lives;
    private List<ActivityItemEntity> activities;

    public List<NewItemEntity> getNews() {
        return news;
    }

    public void setNews(List<NewItemEntity> news) {
        this.news = news;
    }

    public List<VideoItemEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoItemEntity> videos) {
        this.videos = videos;
    }

    public List<LiveInfoEntity> getLives() {
        return lives;
    }

    public void setLives(List<LiveInfoEntity> lives) {
        this.lives = lives;
    }

    public List<ActivityItemEntity> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityItemEntity> activities) {
        this.activities = activities;
    }
}
