/*
 * Holds the details of one video news item. It stores title, cover and url strings, the
 * publisher's avatar, name and id, and share info. It also stores liked, enshrined and followed
 * flags, and long counters for fans, plays, collections and thumbs. Values pass in and out only
 * through setters and getters with no checks. Unlike VideoDetailsEntity, it has no purchase or
 * play-permission fields, and it names the fan count fansNumber instead of fansNum.
 */
package com.dorrerio.nirvana.car.entities;

public class VideoNewsDetailsEntity {

    private String avatar;
    private String title;
    private long fansNumber;
    private String url;
    /**
     * The isEnshrine and isLike fields keep their is prefix while the accessors drop it
     * (isEnshrine/setEnshrine, isLike/setLike). Their setters assign without this because the
     * parameter names differ from the fields.
     */
    private boolean isEnshrine;
    private boolean isLike;
    private String publishName;
    private long publishId;
    private ShareInfoEntity shareInfo;
    private boolean followPublish;
    /**
     * playNumber, createTime, collectNum and thumbNo are stored as raw longs, and no formatting or
     * unit conversion happens here.
     */
    private long playNumber;
    private long createTime;
    private long collectNum;
    private long thumbNo;
    private String cover;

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

    public long getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnshrine() {
        return isEnshrine;
    }

    public void setEnshrine(boolean enshrine) {
        isEnshrine = enshrine;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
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

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isFollowPublish() {
        return followPublish;
    }

    public void setFollowPublish(boolean followPublish) {
        this.followPublish = followPublish;
    }

    public long getPlayNumber() {
        return playNumber;
    }

    public void setPlayNumber(long playNumber) {
        this.playNumber = playNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(long collectNum) {
        this.collectNum = collectNum;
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

}
