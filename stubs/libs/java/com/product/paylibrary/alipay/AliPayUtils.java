// Stand-in for the pay library's com.product.paylibrary.alipay.AliPayUtils. There is no Alipay
// here, so every payment answers unpaid: pay() posts a failed result to the handler (what == 1,
// obj = the result map), as the real service does, and checkResult() reports it as a failure.
package com.product.paylibrary.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.product.paylibrary.PayListener;
import com.product.paylibrary.entitys.PayWay;

import java.util.HashMap;
import java.util.Map;

public class AliPayUtils {
    public static final int MSG_PAY_RESULT = 1;

    private final Handler handler;

    public AliPayUtils(Activity activity, Handler handler) {
        this.handler = handler;
    }

    public void pay(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        // 4000: the order was not paid.
        result.put("resultStatus", "4000");
        result.put("memo", TextUtils.isEmpty(orderInfo) ? "订单信息缺失，未支付" : "支付宝不可用，订单未支付");
        result.put("result", "");
        handler.sendMessage(Message.obtain(handler, MSG_PAY_RESULT, result));
    }

    /** 9000 paid; 8000 and 6004 being confirmed; 6001 cancelled; anything else failed. */
    public void checkResult(Map<String, String> result, PayListener listener) {
        String status = result == null ? null : result.get("resultStatus");
        if ("9000".equals(status)) {
            listener.onPaySuccess(PayWay.ALIPAY);
        } else if ("8000".equals(status) || "6004".equals(status)) {
            listener.onPayConfirm(PayWay.ALIPAY);
        } else if ("6001".equals(status)) {
            listener.onPayCancel(PayWay.ALIPAY);
        } else {
            listener.onPayFailure(PayWay.ALIPAY, result == null ? "" : result.get("memo"));
        }
    }
}
