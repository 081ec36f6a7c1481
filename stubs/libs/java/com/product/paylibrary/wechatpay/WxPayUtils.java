// Stand-in for the pay library's com.product.paylibrary.wechatpay.WxPayUtils. There is no WeChat
// here, so every payment answers unpaid: payOrder() posts a failed WxPayStatusEntity on EventBus
// from the main thread, as the WeChat result screen does, and checkResult() reports it as a failure.
package com.product.paylibrary.wechatpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.product.paylibrary.PayListener;
import com.product.paylibrary.entitys.PayWay;

import org.greenrobot.eventbus.EventBus;

public class WxPayUtils {
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;

    public WxPayUtils(Context context) {
    }

    public void payOrder(String payParamsJson) {
        String message = TextUtils.isEmpty(payParamsJson) ? "支付参数缺失，未支付" : "微信支付不可用，订单未支付";
        new Handler(Looper.getMainLooper()).post(() ->
                EventBus.getDefault().post(new WxPayStatusEntity(ERR_COMM, message)));
    }

    public void checkResult(WxPayStatusEntity status, PayListener listener) {
        if (status.getErrCode() == ERR_OK) {
            listener.onPaySuccess(PayWay.WECHAT);
        } else if (status.getErrCode() == ERR_USER_CANCEL) {
            listener.onPayCancel(PayWay.WECHAT);
        } else {
            listener.onPayFailure(PayWay.WECHAT, status.getErrStr());
        }
    }
}
