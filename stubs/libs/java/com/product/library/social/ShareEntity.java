// Stand-in for the social library's com.product.library.social.ShareEntity: what a share carries.
package com.product.library.social;

public interface ShareEntity {
    String getShareTitle();

    String getShareText();

    String getShareTitleUrl();

    String getShareSiteUrl();

    String[] getShareImageArray();

    /** A drawable resource id, used when there is no image URL. */
    Integer getShareImageData();

    String getShareImageUrl();
}
