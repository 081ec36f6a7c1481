package com.dorrerio.nirvana.car.entities;

/**
 * Temporary (STS) credentials for uploading to Aliyun OSS, and where uploads go: the bucket, the
 * endpoint (empty: NetApi.endpoint) and the public address prefix of the stored objects (empty:
 * the bucket's own address). expiration is when the credentials end, in ms.
 */
public class OssUploadParams {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private long expiration;
    private String bucket;
    private String endpoint;
    private String domain;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * True while the credentials have more than a minute left.
     */
    public boolean isValid() {
        return accessKeyId != null && expiration - 60 * 1000 > System.currentTimeMillis();
    }
}
