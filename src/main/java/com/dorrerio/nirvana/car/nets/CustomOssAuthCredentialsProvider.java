package com.dorrerio.nirvana.car.nets;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.dorrerio.nirvana.car.entities.OssUploadParams;

/**
 * Gives OSS clients the app's STS credentials (cached, or fetched from common/ossUploadParams).
 * OSS calls it off the main thread whenever its current token is about to expire.
 */
public class CustomOssAuthCredentialsProvider extends OSSFederationCredentialProvider {

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            OssUploadParams params = AliUpload.getStsParams(Net.getInstance().getApi());
            return new OSSFederationToken(params.getAccessKeyId(), params.getAccessKeySecret(),
                    params.getSecurityToken(), params.getExpiration() / 1000);
        } catch (RuntimeException e) {
            throw new ClientException("OSS credentials unavailable", e);
        }
    }
}
