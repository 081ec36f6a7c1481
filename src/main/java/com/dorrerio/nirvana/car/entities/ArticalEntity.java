/*
 * Read-only holder for one news row, with no setters. Values come only from reflective parsing,
 * and any absent field reads 0 or null.
 */
package com.dorrerio.nirvana.car.entities;

/**
 * A news row of collections and organisation pages. coverUrl is a comma-separated list.
 */
public class ArticalEntity {
    /**
     * Kept as a raw string rather than a NewTypeEnum, so an unknown kind does not make parsing
     * fail.
     */
    private String type;
    private String title;
    private String publish;
    private long readNo;
    private long collectNo;
    private String coverUrl;
    private int imageNo;
    private long newId;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPublish() {
        return publish;
    }

    public long getReadNo() {
        return readNo;
    }

    public long getCollectNo() {
        return collectNo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getImageNo() {
        return imageNo;
    }

    public long getNewId() {
        return newId;
    }
}
