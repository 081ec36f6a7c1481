package com.dorrerio.nirvana.car.entities;

/**
 * A points task: done number of total today; type is an IntegralTaskType name.
 */
public class IntegralTaskEntity {
    private String title;
    private String desc;
    private int number;
    private int total;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getNumber() {
        return number;
    }

    public int getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }
}
