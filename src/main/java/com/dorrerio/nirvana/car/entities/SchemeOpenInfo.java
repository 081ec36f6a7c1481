/*
 * Carries a type string and a numeric target id so the pair can travel between Android components
 * as a Parcelable. The pair can be built from two strings, where the target goes through
 * CommonUtil.parseLong, or read back from a Parcel. isEmpty treats a missing type or a zero id as
 * no target.
 */
package com.dorrerio.nirvana.car.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorrerio.nirvana.car.utils.CommonUtil;

public class SchemeOpenInfo implements Parcelable {
    private String type;
    private long targetId;

    public SchemeOpenInfo(String type, String target) {
        this.type = type;
        this.targetId = CommonUtil.parseLong(target);
    }

    public SchemeOpenInfo() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    /**
     * True when either field is unusable: a null or empty type, or an id of 0. For example, a type
     * of "video" with setTargetId(0) still counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(type) || targetId == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeLong(this.targetId);
    }

    /**
     * Reads the fields in the order writeToParcel writes them, string then long. Changing one
     * order without the other would read the data wrongly.
     */
    protected SchemeOpenInfo(Parcel in) {
        this.type = in.readString();
        this.targetId = in.readLong();
    }

    public static final Creator<SchemeOpenInfo> CREATOR = new Creator<SchemeOpenInfo>() {
        @Override
        public SchemeOpenInfo createFromParcel(Parcel source) {
            return new SchemeOpenInfo(source);
        }

        @Override
        public SchemeOpenInfo[] newArray(int size) {
            return new SchemeOpenInfo[size];
        }
    };
}
