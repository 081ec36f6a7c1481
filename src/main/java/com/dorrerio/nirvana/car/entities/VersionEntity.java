package com.dorrerio.nirvana.car.entities;

import com.leo.afbaselibrary.utils.download.DownloadApkUtil;

/**
 * The latest published version: its version code (a number as text) and the package's download
 * address.
 */
public class VersionEntity implements DownloadApkUtil.VersionInfo {
    private String versionCode;
    private String url;

    @Override
    public String getVersionCode() {
        return versionCode;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
