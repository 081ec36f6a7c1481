/*
 * Holds the details of one video as plain fields: share info, flags for enshrine, thumb, follow
 * and play permission, and the publisher's name and id. It also holds counters for plays, page
 * views, thumbs, fans and collections, plus the price and time of a purchase. Every field is set
 * only through setters and read through getters, with no validation and no derived values.
 */
package com.dorrerio.nirvana.car.entities;

/**
 * 视频详情
 */
public class VideoDetailsEntity {

    private ShareInfoEntity shareInfo;
    private boolean isEnshrine;
    /**
     * Two accessor pairs reach this flag: isThumb/setThumb and isIsThumb/setIsThumb. Both pairs
     * read and write this same field, so a value set through either one is seen by both.
     */
    private boolean isThumb;
    private String avatar;
    private String title;
    private long videoId;
    private String url;
    /**
     * createTime is a raw long, and the class applies no unit or formatting to it.
     */
    private long createTime;
    private long playNumber;
    private long pageView;
    private String publishName;
    private long publishId;
    private long thumbNo;
    private String cover;
    private boolean followPublish;
    private long fansNum;
    private long collectNum;
    private String intro;
    private boolean allowPlay;
    /**
     * boughtPrice is an int while the other counters are long, and boughtTime is a String rather
     * than a long like createTime. The class does no conversion between these types.
     */
    private int boughtPrice;
    private String boughtTime;

    public boolean isEnshrine() {
        return isEnshrine;
    }

    /**
     * The parameter is named enshrine, which differs from the field isEnshrine, so the assignment
     * works without this.
     */
    public void setEnshrine(boolean enshrine) {
        isEnshrine = enshrine;
    }

    public boolean isThumb() {
        return isThumb;
    }

    public void setThumb(boolean thumb) {
        isThumb = thumb;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPlayNumber() {
        return playNumber;
    }

    public void setPlayNumber(long playNumber) {
        this.playNumber = playNumber;
    }

    public long getPageView() {
        return pageView;
    }

    public void setPageView(long pageView) {
        this.pageView = pageView;
    }

    public String getPublishName() {
        return publishName;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public long getPublishId() {
        return publishId;
    }

    public void setPublishId(long publishId) {
        this.publishId = publishId;
    }

    public long getThumbNo() {
        return thumbNo;
    }

    public void setThumbNo(long thumbNo) {
        this.thumbNo = thumbNo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * This second accessor pair uses the same isThumb field as isThumb() and setThumb, so reads
     * and writes through either pair stay in step.
     */
    public boolean isIsThumb() {
        return isThumb;
    }

    public void setIsThumb(boolean isThumb) {
        this.isThumb = isThumb;
    }

    public boolean isFollowPublish() {
        return followPublish;
    }

    public void setFollowPublish(boolean followPublish) {
        this.followPublish = followPublish;
    }

    public long getFansNum() {
        return fansNum;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    public long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(long collectNum) {
        this.collectNum = collectNum;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * allowPlay is a plain flag stored as received, and nothing here ties it to boughtPrice or
     * boughtTime.
     */
    public boolean isAllowPlay() {
        return allowPlay;
    }

    public void setAllowPlay(boolean allowPlay) {
        this.allowPlay = allowPlay;
    }

    public int getBoughtPrice() {
        return boughtPrice;
    }

    public void setBoughtPrice(int boughtPrice) {
        this.boughtPrice = boughtPrice;
    }

    public String getBoughtTime() {
        return boughtTime;
    }

    public void setBoughtTime(String boughtTime) {
        this.boughtTime = boughtTime;
    }
}
