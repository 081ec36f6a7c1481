package com.dorrerio.nirvana.car.entities;

/**
 * One order of the expense calendar. Amount in cents, createTime in ms. ymStr is the formatted
 * year-month of createTime, set on the client and never sent by the server.
 */
public class ExpenseInfoEntity {
    private String title;
    private String orderSn;
    private long createTime;
    private String orderType;
    private long amount;
    private transient String ymStr;

    public String getTitle() {
        return title;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public long getAmount() {
        return amount;
    }

    public String getYmStr() {
        return ymStr;
    }

    public void setYmStr(String ymStr) {
        this.ymStr = ymStr;
    }
}
