package com.dorrerio.nirvana.car.entities;

import java.util.List;

/**
 * One page of the expense calendar with the month totals of its orders.
 */
public class MyExpenseEntity {
    private List<ExpenseMonthEntity> monthList;
    private List<ExpenseInfoEntity> infoList;
    private int totalPages;
    private long total;

    public List<ExpenseMonthEntity> getMonthList() {
        return monthList;
    }

    public List<ExpenseInfoEntity> getInfoList() {
        return infoList;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public long getTotal() {
        return total;
    }
}
