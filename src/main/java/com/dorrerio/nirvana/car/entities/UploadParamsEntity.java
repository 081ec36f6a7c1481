package com.dorrerio.nirvana.car.entities;

/**
 * A Qiniu upload token, the public address prefix of uploaded files, and the upload host (empty:
 * the SDK's own choice of host for the bucket's zone).
 */
public class UploadParamsEntity {
    private String token;
    private String domain;
    private String upHost;

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }

    public String getUpHost() {
        return upHost;
    }
}
