// Stand-in for the pay library's com.product.paylibrary.wechatpay.WxPayStatusEntity: the WeChat pay
// result, posted on EventBus. errCode 0 paid, -2 cancelled, anything else failed.
package com.product.paylibrary.wechatpay;

public class WxPayStatusEntity {
    private final int errCode;
    private final String errStr;

    public WxPayStatusEntity(int errCode, String errStr) {
        this.errCode = errCode;
        this.errStr = errStr;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrStr() {
        return errStr;
    }
}
