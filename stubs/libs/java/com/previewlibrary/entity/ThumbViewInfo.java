// Stand-in for the preview library: a plain IThumbViewInfo holding the picture's URL or path.
package com.previewlibrary.entity;

import android.os.Parcel;

public class ThumbViewInfo implements IThumbViewInfo {
    private final String url;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the URL is parcelled; the library's class also carries the thumbnail's bounds.
        dest.writeString(url);
    }

    public static final Creator<ThumbViewInfo> CREATOR = new Creator<ThumbViewInfo>() {
        @Override
        public ThumbViewInfo createFromParcel(Parcel source) {
            return new ThumbViewInfo(source.readString());
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            return new ThumbViewInfo[size];
        }
    };
}
