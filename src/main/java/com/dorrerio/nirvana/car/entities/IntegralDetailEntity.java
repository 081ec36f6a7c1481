package com.dorrerio.nirvana.car.entities;

/**
 * One points ledger row: type "ADD" adds content points, anything else takes them away.
 */
public class IntegralDetailEntity {
    private String title;
    private long time;
    private String type;
    private long content;

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public long getContent() {
        return content;
    }
}
