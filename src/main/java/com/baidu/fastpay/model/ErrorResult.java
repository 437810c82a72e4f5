/*
 * Error value handed to IBaiduPayCallback.onFail, made of a code, a message and, for payment
 * results, the order concerned. The three-argument constructor chains to the two-argument one.
 */
package com.baidu.fastpay.model;

public class ErrorResult {
    public int mErrorCode;
    public String mErrorMsg;
    public SimpleOrderInfo mOrderInfo;

    public ErrorResult() {
    }

    public ErrorResult(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public ErrorResult(int errorCode, String errorMsg, SimpleOrderInfo orderInfo) {
        this(errorCode, errorMsg);
        mOrderInfo = orderInfo;
    }
}
