/*
 * Serializable payment outcome read by BaiduPay.callbackPayResult. That method treats any
 * statecode other than PAY_STATUS_SUCCESS as failure and forwards orderInfo inside the
 * ErrorResult.
 */
package com.baidu.fastpay.model;

import java.io.Serializable;

public class PayStateModle implements Serializable {
    private static final long serialVersionUID = 393136306694361260L;
    public int statecode;// 1,成功，2表示取消
    public PayStateContent content;
    public SimpleOrderInfo orderInfo; // statecode = 2时
    public static final int PAY_STATUS_SUCCESS = 1;
    public static final int PAY_STATUS_CANCEL = 2;
}
