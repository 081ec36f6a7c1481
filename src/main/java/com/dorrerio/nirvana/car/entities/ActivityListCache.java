/*
 * Bundles a banner list with one PageListEntity page of ActivityItemEntity items so both can be
 * held as one value. The constructor keeps the references as given, with no copy and no null
 * check, so later changes to the caller's list show through here.
 */
package com.dorrerio.nirvana.car.entities;

import com.leo.afbaselibrary.nets.entities.PageListEntity;

import java.util.List;

public class ActivityListCache {
    private List<BannerEntity> banners;
    private PageListEntity<ActivityItemEntity> pageData;

    public ActivityListCache(List<BannerEntity> banners, PageListEntity<ActivityItemEntity> pageData) {
        this.banners = banners;
        this.pageData = pageData;
    }

    public List<BannerEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners;
    }

    public PageListEntity<ActivityItemEntity> getPageData() {
        return pageData;
    }

    public void setPageData(PageListEntity<ActivityItemEntity> pageData) {
        this.pageData = pageData;
    }
}
