// Stand-in for the pay library's com.product.paylibrary.entitys.PayWay (which service paid).
package com.product.paylibrary.entitys;

public enum PayWay {
    ALIPAY, WECHAT
}
