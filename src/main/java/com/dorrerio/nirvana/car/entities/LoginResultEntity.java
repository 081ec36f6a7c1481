/*
 * Holds a login response, made up of a token, a needFill flag and the user, and is Parcelable so
 * it can be passed between Android components. The parcel layout is string, byte, then nested
 * parcelable, and the Parcel constructor reads them back in that order.
 */
package com.dorrerio.nirvana.car.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResultEntity implements Parcelable {
    private String token;
    private boolean needFill;
    private UserEntity user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNeedFill() {
        return needFill;
    }

    public void setNeedFill(boolean needFill) {
        this.needFill = needFill;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public LoginResultEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        // The flag is stored as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        dest.writeByte(this.needFill ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.user, flags);
    }

    protected LoginResultEntity(Parcel in) {
        this.token = in.readString();
        this.needFill = in.readByte() != 0;
        // UserEntity's class loader is passed so the nested object can be rebuilt; a null user
        // written by writeParcelable reads back as null.
        this.user = in.readParcelable(UserEntity.class.getClassLoader());
    }

    public static final Creator<LoginResultEntity> CREATOR = new Creator<LoginResultEntity>() {
        @Override
        public LoginResultEntity createFromParcel(Parcel source) {
            return new LoginResultEntity(source);
        }

        @Override
        public LoginResultEntity[] newArray(int size) {
            return new LoginResultEntity[size];
        }
    };
}
