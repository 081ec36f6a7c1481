/*
 * Plain data holder with a publish name and id, an autograph string, a fans count, an attention
 * flag and an avator string. Each field has a getter and a setter, and there is no other logic.
 */
package com.dorrerio.nirvana.car.entities;

public class AttentionEntity {

    private String publish;
    private long publishId;
    private String autograph;
    private long fansNumber;
    private boolean isAttention;
    private String avator;

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public long getPublishId() {
        return publishId;
    }

    public void setPublishId(long publishId) {
        this.publishId = publishId;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public long getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(long fansNumber) {
        this.fansNumber = fansNumber;
    }

    /**
     * Named isIsAttention because it prefixes the field name isAttention, so bean-style lookups
     * see a property called isAttention.
     */
    public boolean isIsAttention() {
        return isAttention;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }
}
