/*
 * Plain data holder with a title, publisher avatar, name, id and fans count, enshrine, like and
 * follow flags, a creation time, a read count, an int attention value, a type and content string,
 * share info and a list of related news items. There is only the implicit constructor and no
 * logic, so unset numbers read 0, flags read false, and strings, shareInfo and relatedNews read
 * null.
 */
package com.dorrerio.nirvana.car.entities;

import java.util.List;

public class ImageNewsDetailsEntity {
    private String tatil;
    private String publishAvatar;
    private String publishName;
    /**
     * As with isLike, the field keeps its is prefix while the accessors are isEnshrine and
     * setEnshrine, so bean-style lookups see a property called enshrine.
     */
    private boolean isEnshrine;
    private long createTime;
    private long readNo;
    /**
     * An int, unlike the boolean followPublish, so it is not limited to two states.
     */
    private int attention;
    private String type;
    private String content;
    private boolean isLike;
    private long publishId;
    private long fansNumber;
    private boolean followPublish;
    private ShareInfoEntity shareInfo;
    /**
     * Has no initializer, so it stays null until set, and callers must check it before iterating.
     */
    private List<NewItemEntity> relatedNews;

    public String getTatil() {
        return tatil;
    }

    public void setTatil(String tatil) {
        this.tatil = tatil;
    }

    public String getPublishAvatar() {
        return publishAvatar;
    }

    public void setPublishAvatar(String publishAvatar) {
        this.publishAvatar = publishAvatar;
    }

    public String getPublishName() {
        return publishName;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    public boolean isEnshrine() {
        return isEnshrine;
    }

    public void setEnshrine(boolean enshrine) {
        isEnshrine = enshrine;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getReadNo() {
        return readNo;
    }

    public void setReadNo(long readNo) {
        this.readNo = readNo;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public long getPublishId() {
        return publishId;
    }

    public void setPublishId(long publishId) {
        this.publishId = publishId;
    }

    public long getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public boolean isFollowPublish() {
        return followPublish;
    }

    public void setFollowPublish(boolean followPublish) {
        this.followPublish = followPublish;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public List<NewItemEntity> getRelatedNews() {
        return relatedNews;
    }

    public void setRelatedNews(List<NewItemEntity> relatedNews) {
        this.relatedNews = relatedNews;
    }
}
