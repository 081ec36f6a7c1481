package com.dorrerio.nirvana.car.entities;

/**
 * A banner: its picture and caption, and what a tap opens (relatedType "LINK" opens link, the
 * other types open the item relatedId).
 */
public class BannerEntity implements BannerInterface {
    private String cover;
    private String name;
    private String relatedType;
    private long relatedId;
    private String link;

    public BannerEntity() {
    }

    public BannerEntity(String cover, String name) {
        this.cover = cover;
        this.name = name;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public long getRelatedId() {
        return relatedId;
    }

    public String getLink() {
        return link;
    }
}
