/*
 * Holds the result of an order application: the order id, the amount to pay and whether payment
 * already succeeded. It is Parcelable, writing two longs and then one byte, so any new field must
 * go into both writeToParcel and the Parcel constructor at the same position.
 */
package com.dorrerio.nirvana.car.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderApplyResultEntity implements Parcelable {
    private long orderId;
    private long payMoney;
    private boolean paySuccess;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(long payMoney) {
        this.payMoney = payMoney;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-arg constructor.
     */
    public OrderApplyResultEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.orderId);
        dest.writeLong(this.payMoney);
        // Stored as 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.paySuccess ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read orderId, payMoney and paySuccess in that order, because swapping the two longs
     * would silently exchange the id and the amount.
     */
    protected OrderApplyResultEntity(Parcel in) {
        this.orderId = in.readLong();
        this.payMoney = in.readLong();
        this.paySuccess = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OrderApplyResultEntity> CREATOR = new Parcelable.Creator<OrderApplyResultEntity>() {
        @Override
        public OrderApplyResultEntity createFromParcel(Parcel source) {
            return new OrderApplyResultEntity(source);
        }

        @Override
        public OrderApplyResultEntity[] newArray(int size) {
            return new OrderApplyResultEntity[size];
        }
    };
}
