/*
 * Result listener supplied by the caller, which gets its own requestId back. In BaiduPay,
 * requestType is 0 for a rejected phone number and 1 for a payment result.
 */
package com.baidu.fastpay.sdk;

import com.baidu.fastpay.model.ErrorResult;

/**
 * 说明：百付宝接口的回调接口
 */
public interface IBaiduPayCallback {
    public void onSuccess(int requestId, int requestType, Object object);

    public void onFail(int requestId, int requestType, ErrorResult err);
}
