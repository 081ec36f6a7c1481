/*
 * Carries the title, text, link and cover for a share action and fills the ShareEntity getters,
 * using fixed fallbacks when fields are empty. The cover URL is signed on demand. The class is
 * also Parcelable, so it can be passed between Android components, with the four string fields
 * kept in the parcel in a fixed order.
 */
package com.dorrerio.nirvana.car.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.application.App;
import com.leo.afbaselibrary.utils.StorageUrlSignUtils;
import com.product.library.social.ShareEntity;

public class AppShareInfo implements Parcelable, ShareEntity {
    private String cover;
    private String shareTitle;
    private String shareContent;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String getShareTitle() {
        // An empty or null title falls back to a fixed string literal; the stored field itself is
        // never returned.
        return TextUtils.isEmpty(shareTitle) ? "小伶英语" : shareTitle;
    }

    @Override
    public String getShareText() {
        return TextUtils.isEmpty(shareContent) ? "分享小伶英语App给你" : shareContent;
    }

    @Override
    public String getShareTitleUrl() {
        // Both URL getters return a single space rather than an empty string when no link is set,
        // so the value handed to the share code is never empty.
        return TextUtils.isEmpty(shareLink) ? " " : shareLink;
    }

    @Override
    public String getShareSiteUrl() {
        return TextUtils.isEmpty(shareLink) ? " " : shareLink;
    }

    @Override
    public String[] getShareImageArray() {
        // No image array is offered; the image comes from getShareImageData or getShareImageUrl.
        return null;
    }

    @Override
    public Integer getShareImageData() {
        // Always the round launcher icon resource, whatever the cover holds.
        return R.mipmap.ic_launcher_round;
    }

    @Override
    public String getShareImageUrl() {
        // The cover goes through StorageUrlSignUtils.signUrlLong on each call, so a fresh signed
        // URL is made every time; an empty cover gives null.
        return TextUtils.isEmpty(cover) ? null : StorageUrlSignUtils.getInstance().signUrlLong(App.getContext(), cover);
    }

    /**
     * Declared below the getters that read it; used by getShareTitleUrl, getShareSiteUrl and the
     * parcel.
     */
    private String shareLink;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-arg constructor.
     */
    public AppShareInfo() {
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, content, link and cover.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw fields are written, not the fallback values, so the defaults are applied again
        // after unparcelling.
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareLink);
        dest.writeString(this.cover);
    }

    /**
     * Must read in the same order writeToParcel writes: title, content, link, cover.
     */
    protected AppShareInfo(Parcel in) {
        this.shareTitle = in.readString();
        this.shareContent = in.readString();
        this.shareLink = in.readString();
        this.cover = in.readString();
    }

    /**
     * Android rebuilds Parcelable objects through a public static field with exactly this name.
     */
    public static final Creator<AppShareInfo> CREATOR = new Creator<AppShareInfo>() {
        @Override
        public AppShareInfo createFromParcel(Parcel source) {
            return new AppShareInfo(source);
        }

        @Override
        public AppShareInfo[] newArray(int size) {
            return new AppShareInfo[size];
        }
    };
}
