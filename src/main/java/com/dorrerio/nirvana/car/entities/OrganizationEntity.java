/*
 * Plain data holder with a publish id and name, an attention flag, counts for fans, contents and
 * FabulousNumber, an autograph, an avator and an intro. Each field has a getter and a setter, and
 * there is no logic.
 */
package com.dorrerio.nirvana.car.entities;

public class OrganizationEntity {

    private long publishId;
    private String publish;
    private boolean isAttention;
    private long fansNumber;
    private String autograph;
    /**
     * The spelling contenNumber is used as it stands by both the getter and the setter.
     */
    private long contenNumber;
    /**
     * Unlike the other fields this one starts with a capital letter, so mapping by field name uses
     * FabulousNumber while the bean-style accessors give fabulousNumber.
     */
    private long FabulousNumber;
    private String avator;
    private String intro;

    public long getPublishId() {
        return publishId;
    }

    public void setPublishId(long publishId) {
        this.publishId = publishId;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    /**
     * Named isIsAttention, so bean-style lookups see a property called isAttention.
     */
    public boolean isIsAttention() {
        return isAttention;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public long getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public long getContenNumber() {
        return contenNumber;
    }

    public void setContenNumber(long contenNumber) {
        this.contenNumber = contenNumber;
    }

    public long getFabulousNumber() {
        return FabulousNumber;
    }

    public void setFabulousNumber(long FabulousNumber) {
        this.FabulousNumber = FabulousNumber;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
