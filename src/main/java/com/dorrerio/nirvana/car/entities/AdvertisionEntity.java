package com.dorrerio.nirvana.car.entities;

/**
 * The splash advert: whether to show it, its picture and the page it opens.
 */
public class AdvertisionEntity {
    private boolean useable;
    private String picture;
    private String web;

    public boolean isUseable() {
        return useable;
    }

    public String getPicture() {
        return picture;
    }

    public String getWeb() {
        return web;
    }
}
