package com.dorrerio.nirvana.car.entities;

/**
 * An organisation found by the user search; userId is its publishId.
 */
public class SearchUserEntity {
    private long userId;
    private String avatar;
    private String userName;

    public long getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }
}
