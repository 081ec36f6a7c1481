package com.leo.afbaselibrary.nets.exceptions;

import com.leo.afbaselibrary.nets.entities.PayResultEntity;

/**
 * The server's way of asking for a payment app: code 8001 (WeChat pay) or 8002 (Alipay) with the
 * pay parameters as payload, which may be null when the server sent none.
 */
public class PayApiException extends ApiException {
    private final PayResultEntity payEntity;

    public PayApiException(int code, String displayMessage, PayResultEntity payEntity) {
        super(code, displayMessage);
        this.payEntity = payEntity;
    }

    public PayResultEntity getPayEntity() {
        return payEntity;
    }
}
