// Stand-in for the pay library's com.product.paylibrary.PayListener (the outcome of a payment).
package com.product.paylibrary;

import com.product.paylibrary.entitys.PayWay;

public interface PayListener {
    void onPaySuccess(PayWay payWay);

    /** The message may be empty. */
    void onPayFailure(PayWay payWay, String message);

    void onPayCancel(PayWay payWay);

    /** Paid, but the payment service is still confirming it. */
    void onPayConfirm(PayWay payWay);
}
