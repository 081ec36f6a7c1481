/*
 * Bundles a page count, a total, a per-month map and a list of ExpenseInfoEntity items into one
 * value built through its constructor. References are kept as given, with no copy and no null
 * check.
 */
package com.dorrerio.nirvana.car.entities;

import java.util.HashMap;
import java.util.List;

public class MyExpenseConvertEntity {
    private int totalPages;
    private long total;
    /**
     * A HashMap keeps no key order, so callers that list months in order must sort the keys. The
     * values are boxed Long, so a key may map to null.
     */
    private HashMap<String, Long> monthList;
    private List<ExpenseInfoEntity> infoList;

    public MyExpenseConvertEntity(int totalPages, long total, HashMap<String, Long> monthList, List<ExpenseInfoEntity> infoList) {
        this.totalPages = totalPages;
        this.total = total;
        this.monthList = monthList;
        this.infoList = infoList;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public HashMap<String, Long> getMonthList() {
        return monthList;
    }

    public void setMonthList(HashMap<String, Long> monthList) {
        this.monthList = monthList;
    }

    public List<ExpenseInfoEntity> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<ExpenseInfoEntity> infoList) {
        this.infoList = infoList;
    }
}
