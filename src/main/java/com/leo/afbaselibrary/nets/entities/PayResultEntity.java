package com.leo.afbaselibrary.nets.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Payment parameters from orderPay. Alipay takes only {@code sign} (the signed order string);
 * WeChat pay takes the whole entity as JSON, so the WeChat request fields are kept under their
 * wire names even though only the pay module reads them.
 */
public class PayResultEntity {
    private String sign;
    private String payType;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    @SerializedName("package")
    private String packageValue;

    public String getSign() {
        return sign;
    }

    /**
     * The channel the client asked for: "ALI_PAY" or "WECHAT_PAY".
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }
}
