/*
 * Holds the logged-in user's profile and can travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor walk userId and then the eight strings in one order,
 * which CREATOR relies on to rebuild copies. Only mobile has a setter; every other field stays as
 * parsing or unparceling set it. AppContent.getSelfId reads userId from the saved instance and
 * caches it, using 0 when none is saved.
 */
package com.dorrerio.nirvana.car.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user's profile. sex is "M" or "F".
 */
public class UserEntity implements Parcelable {
    /**
     * A value of 0, including one left at 0 because the data omits it, makes AppContent.getSelfId
     * report that nobody is logged in.
     */
    private long userId;
    private String mobile;
    private String nick;
    private String fullName;
    private String sex;
    private String company;
    private String position;
    private String email;
    private String avatar;

    public long getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNick() {
        return nick;
    }

    public String getFullName() {
        return fullName;
    }

    public String getSex() {
        return sex;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Explicit no-argument constructor, needed because declaring the Parcel constructor removes
     * the implicit one.
     */
    public UserEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.mobile);
        dest.writeString(this.nick);
        dest.writeString(this.fullName);
        dest.writeString(this.sex);
        dest.writeString(this.company);
        dest.writeString(this.position);
        dest.writeString(this.email);
        dest.writeString(this.avatar);
    }

    protected UserEntity(Parcel in) {
        // Reads the long first and then the strings in write order. A missing or extra read would
        // shift every later field into the wrong member.
        this.userId = in.readLong();
        this.mobile = in.readString();
        this.nick = in.readString();
        this.fullName = in.readString();
        this.sex = in.readString();
        this.company = in.readString();
        this.position = in.readString();
        this.email = in.readString();
        this.avatar = in.readString();
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
