/*
 * Serializable order summary made of mobile number, face value, order number, selling price and an
 * order text. BaiduPay sends it to FastPayActivity as the extra_order_info Intent extra, and
 * ErrorResult and PayStateModle also carry it. Being Serializable is what lets putExtra take it.
 */
package com.baidu.fastpay.model;

import java.io.Serializable;

public class SimpleOrderInfo implements Serializable {
    private static final long serialVersionUID = -7569032433038662694L;
    public String mMobile;//手机号
    public String mFaceValue;//面额
    public String mOrderNo;//订单号
    public String mPrice;//售卖价格
    public String mOrderInfo;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SimpleOrderInfo [mMobile=");
        sb.append(mMobile);
        sb.append(", mFaceValue=");
        sb.append(mFaceValue);
        sb.append(", mOrderNo=");
        sb.append(mOrderNo);
        sb.append(", mPrice=");
        sb.append(mPrice);
        sb.append(", mOrderInfo=");
        sb.append(mOrderInfo);
        sb.append("]");
        return sb.toString();
    }
}
