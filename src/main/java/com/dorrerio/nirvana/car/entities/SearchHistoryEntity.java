package com.dorrerio.nirvana.car.entities;

/**
 * A keyword the user searched for, kept on the device per user id, with the time of the search in
 * ms.
 */
public class SearchHistoryEntity {
    private String keyWord;
    private long userId;
    private long time;

    public SearchHistoryEntity(String keyWord, long userId, long time) {
        this.keyWord = keyWord;
        this.userId = userId;
        this.time = time;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public long getUserId() {
        return userId;
    }

    public long getTime() {
        return time;
    }
}
