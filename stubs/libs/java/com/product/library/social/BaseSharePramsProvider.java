// Stand-in for the social library's com.product.library.social.BaseSharePramsProvider: builds the
// ShareSDK params of each platform from the current ShareEntity. Without an entity every getter
// returns null, which the platform reports as a failed share.
package com.product.library.social;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

public class BaseSharePramsProvider<T extends ShareEntity> implements ShareDialog.ShareParamsProvider {
    private final Context context;
    private T shareEntity;

    public BaseSharePramsProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setShareEntity(T shareEntity) {
        this.shareEntity = shareEntity;
    }

    /** Weibo has no title field: the title and the link go into the text. */
    @Override
    public Platform.ShareParams getParamsSina() {
        Platform.ShareParams params = base();
        if (params != null) {
            String title = params.getTitle() == null ? "" : params.getTitle();
            String url = params.getUrl() == null ? "" : params.getUrl().trim();
            params.setText((title + " " + url).trim());
        }
        return params;
    }

    @Override
    public Platform.ShareParams getParamsWeChatMoments() {
        return base();
    }

    @Override
    public Platform.ShareParams getParamsWeChat() {
        return base();
    }

    /** A web-page share of the entity; the image is its URL, else its array, else its drawable. */
    private Platform.ShareParams base() {
        if (shareEntity == null) {
            return null;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(shareEntity.getShareTitle());
        params.setText(shareEntity.getShareText());
        params.setTitleUrl(shareEntity.getShareTitleUrl());
        params.setUrl(shareEntity.getShareTitleUrl());
        params.setSiteUrl(shareEntity.getShareSiteUrl());
        if (!TextUtils.isEmpty(shareEntity.getShareImageUrl())) {
            params.setImageUrl(shareEntity.getShareImageUrl());
        } else if (shareEntity.getShareImageArray() != null) {
            params.setImageArray(shareEntity.getShareImageArray());
        } else if (shareEntity.getShareImageData() != null) {
            params.setImageData(BitmapFactory.decodeResource(context.getResources(), shareEntity.getShareImageData()));
        }
        return params;
    }
}
