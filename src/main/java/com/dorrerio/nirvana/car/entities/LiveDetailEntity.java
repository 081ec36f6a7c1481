/*
 * Plain data holder with a cover, title, honored guest, start and end times, intro, company, page
 * views, subscription flag and count, streaming and playback URLs, a playback video id and share
 * info. Every field has a getter and setter and no logic. Nothing is initialised, so unset numbers
 * read 0, the flag reads false and references read null.
 */
package com.dorrerio.nirvana.car.entities;

public class LiveDetailEntity {
    private String cover;
    private String tatil;
    private String honoredGuest;
    /**
     * Both time and endTime are plain longs that nothing here sets or checks against each other,
     * so the code does not enforce endTime coming after time.
     */
    private long time;
    private long endTime;
    private String intro;
    private String company;
    private long pageView;
    /**
     * Its getter is isIsSubscribe, so bean-style lookups see a property called isSubscribe.
     */
    private boolean isSubscribe;
    private long subscribeNumber;
    /**
     * The two URL strings are separate and either may be null; nothing here chooses between them.
     */
    private String liveStreamingUrl;
    private String playbackUrl;
    private ShareInfoEntity shareInfo;
    /**
     * Reads 0 when unset, because long fields default to 0.
     */
    private long playbackVideoId;

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getHonoredGuest() {
        return honoredGuest;
    }

    public void setHonoredGuest(String honoredGuest) {
        this.honoredGuest = honoredGuest;
    }

    public String getTatil() {
        return tatil;
    }

    public void setTatil(String tatil) {
        this.tatil = tatil;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public long getPageView() {
        return pageView;
    }

    public void setPageView(long pageView) {
        this.pageView = pageView;
    }

    public boolean isIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public long getSubscribeNumber() {
        return subscribeNumber;
    }

    public void setSubscribeNumber(long subscribeNumber) {
        this.subscribeNumber = subscribeNumber;
    }

    public String getLiveStreamingUrl() {
        return liveStreamingUrl;
    }

    public void setLiveStreamingUrl(String liveStreamingUrl) {
        this.liveStreamingUrl = liveStreamingUrl;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getPlaybackVideoId() {
        return playbackVideoId;
    }

    public void setPlaybackVideoId(long playbackVideoId) {
        this.playbackVideoId = playbackVideoId;
    }
}
