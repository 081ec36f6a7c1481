package com.dorrerio.nirvana.car.entities;

import com.leo.afbaselibrary.nets.entities.PageListEntity;

import java.util.List;

/**
 * Bundles a banner list with one PageListEntity page of NewItemEntity items so both can be held as
 * one value. The references are kept as given, with no copy and no null check.
 */
public class NewsListCache {
    private List<BannerEntity> banners;
    private PageListEntity<NewItemEntity> pageData;

    public NewsListCache(List<BannerEntity> banners, PageListEntity<NewItemEntity> pageData) {
        this.banners = banners;
        this.pageData = pageData;
    }

    public List<BannerEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners;
    }

    public PageListEntity<NewItemEntity> getPageData() {
        return pageData;
    }

    public void setPageData(PageListEntity<NewItemEntity> pageData) {
        this.pageData = pageData;
    }
}
