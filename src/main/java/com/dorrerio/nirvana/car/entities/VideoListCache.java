/*
 * Pairs a list of banners with one page of video items, both taken by the constructor, so the two
 * are kept and handed back as one unit. The class stores the references it is given without
 * copying or checking them, so either may be null.
 */
package com.dorrerio.nirvana.car.entities;

import com.leo.afbaselibrary.nets.entities.PageListEntity;

import java.util.List;

public class VideoListCache {

    private List<BannerEntity> banners;
    private PageListEntity<VideoItemEntity> pageData;

    public VideoListCache(List<BannerEntity> banners, PageListEntity<VideoItemEntity> pageData) {
        this.banners = banners;
        this.pageData = pageData;
    }

    public List<BannerEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners;
    }

    public PageListEntity<VideoItemEntity> getPageData() {
        return pageData;
    }

    public void setPageData(PageListEntity<VideoItemEntity> pageData) {
        this.pageData = pageData;
    }
}
