package com.dorrerio.nirvana.car.entities;

import android.text.TextUtils;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.App;
import com.leo.afbaselibrary.utils.StorageUrlSignUtils;
import com.product.library.social.ShareEntity;

/**
 * What sharing an item sends: title, text, link and cover picture, as the item's detail answer
 * carries them.
 */
public class ShareInfoEntity implements ShareEntity {
    private String cover;
    private String shareTitle;
    private String shareContent;
    private String shareLink;

    @Override
    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    public String getShareText() {
        return shareContent;
    }

    @Override
    public String getShareTitleUrl() {
        return shareLink;
    }

    @Override
    public String getShareSiteUrl() {
        return shareLink;
    }

    /**
     * Always null: the picture comes from getShareImageUrl, or getShareImageData without a cover.
     */
    @Override
    public String[] getShareImageArray() {
        return null;
    }

    @Override
    public Integer getShareImageData() {
        return R.mipmap.ic_launcher_round;
    }

    /**
     * Null without a cover; otherwise the cover, signed for a long time when it is a private
     * storage link.
     */
    @Override
    public String getShareImageUrl() {
        return TextUtils.isEmpty(cover) ? null : StorageUrlSignUtils.getInstance().signUrlLong(App.getContext(), cover);
    }
}
