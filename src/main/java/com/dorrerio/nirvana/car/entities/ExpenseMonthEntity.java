package com.dorrerio.nirvana.car.entities;

/**
 * A month total of the expense calendar: month as a timestamp in ms, total in cents.
 */
public class ExpenseMonthEntity {
    private long month;
    private long total;

    public long getMonth() {
        return month;
    }

    public long getTotal() {
        return total;
    }
}
