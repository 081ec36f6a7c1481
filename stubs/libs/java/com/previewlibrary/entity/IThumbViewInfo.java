// Stand-in for the preview library's picture info (IThumbViewInfo): what one preview page shows.
package com.previewlibrary.entity;

import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    /** An http(s) URL or a local file path. */
    String getUrl();
}
