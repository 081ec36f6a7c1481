// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: one share target. No share app runs here:
// a share completes when the fields this platform needs are there and fails when they are not. The
// result reaches the listener on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** The action number passed to the listener for a share. */
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    /** Returns what is missing from the params for this platform, or null when they are complete. */
    protected abstract String missingFields(ShareParams params);

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final String missing = params == null ? "分享参数" : missingFields(params);
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (missing == null) {
                l.onComplete(this, ACTION_SHARE, new HashMap<>());
            } else {
                l.onError(this, ACTION_SHARE, new IllegalArgumentException(getName() + " 分享缺少" + missing));
            }
        });
    }

    protected static boolean blank(String s) {
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim());
    }

    /** True when the params carry an image in any of their forms. */
    protected static boolean hasImage(ShareParams p) {
        return !blank(p.getImageUrl()) || !blank(p.getImagePath()) || p.getImageData() != null
                || (p.getImageArray() != null && p.getImageArray().length > 0);
    }

    /** The fields of one share. */
    public static class ShareParams {
        private int shareType = SHARE_WEBPAGE;
        private String title;
        private String text;
        private String titleUrl;
        private String url;
        private String siteUrl;
        private String imageUrl;
        private String imagePath;
        private String[] imageArray;
        private Bitmap imageData;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String[] getImageArray() {
            return imageArray;
        }

        public void setImageArray(String[] imageArray) {
            this.imageArray = imageArray;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
