/*
 * Singleton entry point for a phone top-up payment flow. init stores the Context and device id and
 * points UrlConfig at one of four server sets. getChargeCards and toCharge check the phone number,
 * and they and queryOrders then register the caller's IBaiduPayCallback under its requestId and
 * send a request whose callback object receives this instance. callbackPayResult removes the
 * callback registered for a requestId and reports a PayStateModle as success or failure. The
 * static helpers take the instance explicitly to read its Context, drop a requestId, translate
 * error codes, set the pay channel or open FastPayActivity. init must run before any request,
 * since requests read context and deviceId.
 */
package com.baidu.fastpay.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.fastpay.model.ErrorResult;
import com.baidu.fastpay.model.PayStateModle;
import com.baidu.fastpay.model.SimpleOrderInfo;
import com.baidu.fastpay.ui.FastPayActivity;
import com.baidu.fastpay.util.LogUtil;

import dxoptimizer.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.ChargeCallback;
import unnamed.ChargeCardsCallback;
import unnamed.ChargeCardsRequest;
import unnamed.ChargeRequest;
import unnamed.OrderQueryRequest;
import unnamed.QueryOrdersCallback;
import unnamed.ResourceUtil;
import unnamed.UrlConfig;

@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public final class BaiduPay {
    // Created on the first getInstance call and then returned by every later call.
    private static BaiduPay instance;
    // Set by init and null until then; requests, localized error texts and startPayActivity all
    // read it.
    private Context context;

    public static final int DOMAIN_RD = 1;
    public static final int DOMAIN_QA = 2;
    public static final int DOMAIN_ONLINE = 3;

    // Read once in init and sent with charge-card and charge requests.
    private String deviceId;
    // Maps each requestId, autoboxed to Integer, to the callback waiting for its result. Reusing
    // an id replaces the earlier callback.
    private Map callbacks;
    // Channel code sent with each charge; it starts as "0" and changes only through setChannel.
    private String payChannel;
    // Static, so the last init call decides it for every later payment screen; it is passed on as
    // extra_show_pay_result.
    private static boolean shouldShowPayResult = false;

    private BaiduPay() {
        payChannel = "0";
        callbacks = new HashMap();
    }

    public static BaiduPay getInstance() {
        if (instance == null) {
            instance = new BaiduPay();
        }
        return instance;
    }

    /**
     * 描述：初始化，并按环境设置服务地址
     */
    public final void init(Context context, boolean shouldShow, int flag) {
        BaiduPay.shouldShowPayResult = shouldShow;
        this.context = context;
        // This needs the context assigned on the line above, so the two lines must stay in this
        // order.
        deviceId = DeviceInfo.getDeviceId(this.context);

        // flag picks the server set. Any value other than DOMAIN_ONLINE, DOMAIN_RD or DOMAIN_QA
        // falls through to the final else branch.
        if (flag == DOMAIN_ONLINE) {
            UrlConfig.primaryHttpUrl = "http://www.baifubao.com";
            UrlConfig.primaryHttpsUrl = "https://www.baifubao.com";

            UrlConfig.secondaryHttpUrl = "http://www.baifubao.com";
            UrlConfig.secondaryHttpsUrl = "https://www.baifubao.com";

        } else if (flag == DOMAIN_RD) {
            UrlConfig.primaryHttpUrl = "http://10.48.57.62:8000";
            UrlConfig.primaryHttpsUrl = "https://10.48.57.62:8443";

            UrlConfig.secondaryHttpUrl = "http://10.48.28.27:8080";
            UrlConfig.secondaryHttpsUrl = "https://10.48.28.27";
        } else if (flag == DOMAIN_QA) {
            UrlConfig.primaryHttpUrl = "http://203.0.113.1";
            UrlConfig.primaryHttpsUrl = "http://203.0.113.1";

            UrlConfig.secondaryHttpUrl = "http://203.0.113.1";
            UrlConfig.secondaryHttpsUrl = "http://203.0.113.1";
        } else {
            UrlConfig.primaryHttpUrl = "http://10.65.26.77";
            UrlConfig.primaryHttpsUrl = "https://10.65.26.77";

            UrlConfig.secondaryHttpUrl = "http://10.65.26.77";
            UrlConfig.secondaryHttpsUrl = "https://10.65.26.77";
        }
    }

    /**
     * 描述：获取充值号码运营商的充值卡档位信息
     */
    public final void getChargeCards(int requestId, String phoneNumber, IBaiduPayCallback callback) {
        // Accepts exactly 11 digits starting with 1, so "13800000000" passes while
        // "+8613800000000" and a 10-digit number fail.
        if (!Pattern.compile("^1[0-9]{10}$").matcher(phoneNumber).matches()) {
            LogUtil.d("getChargeCards. wrong mobile number.");

            // A bad number is reported at once with requestType 0 and code -57353, and no callback
            // is registered for it.
            callback.onFail(requestId, 0, new ErrorResult(
                    -57353,
                    ResourceUtil.getString(context,
                            "fp_wrong_number")));
        } else {
            // Registered before the request is sent, so the id is already in the map when a reply
            // or payment result comes back for it.
            callbacks.put(requestId, callback);
            new ChargeCardsRequest(context).send(phoneNumber, deviceId,
                    new ChargeCardsCallback(this, callback, requestId));
        }
    }

    /**
     * 描述：创建充值订单
     */
    public final void toCharge(final int requestId, String price,
            final String description, final String phoneNumber,
            final IBaiduPayCallback callback) {

        // Same 11-digit check as getChargeCards, with the same log text and error.
        if (!Pattern.compile("^1[0-9]{10}$").matcher(phoneNumber).matches()) {
            LogUtil.d("getChargeCards. wrong mobile number.");

            callback.onFail(requestId, 0, new ErrorResult(
                    -57353,
                    ResourceUtil.getString(context,
                            "fp_wrong_number")));
        } else {
            callbacks.put(requestId, callback);
            // payChannel is read at send time, so setChannel affects only charges sent after it.
            new ChargeRequest(context).send(phoneNumber, price, payChannel,
                    deviceId, new ChargeCallback(this,
                            callback, requestId, price, phoneNumber));
        }
    }

    /**
     * 描述：查询订单
     */
    public final void queryOrders(int requestId, final String orderNo,
            final IBaiduPayCallback callback) {
        // Registered like the other requests before the query is sent; orderNo gets no format
        // check here.
        callbacks.put(requestId, callback);
        new OrderQueryRequest(context).send(orderNo, new QueryOrdersCallback(this,
                callback, requestId));
    }

    /**
     * 描述：返回支付结果
     */
    public final void callbackPayResult(int requestId, PayStateModle state) {
        // Only ids registered by an earlier request receive a result; unknown ids are logged and
        // dropped. A payment screen reports once, so the entry is removed on delivery.
        IBaiduPayCallback callback = (IBaiduPayCallback) callbacks
                .remove(requestId);
        if (callback == null) {
            LogUtil.i("", "callbackPayResult. return.");
            return;
        }

        // Only statecode 1 counts as success. A cancel (2) or any other code becomes onFail with
        // requestType 1, the statecode as error code, the fp_pay_cancel text and the order info.
        if (state.statecode == PayStateModle.PAY_STATUS_SUCCESS) {
            // success
            callback.onSuccess(requestId, 1, state);
        } else {
            callback.onFail(requestId, 1,
                    new ErrorResult(state.statecode,
                            ResourceUtil.getString(
                                    context,
                                    "fp_pay_cancel"), state.orderInfo));
        }
    }

    // Returns the Context set by init, or null if init has not run.
    public static Context getContext(BaiduPay baidupay) {
        return baidupay.context;
    }

    // A request whose own reply came (and no payment screen follows) is finished.
    public static void removeCallback(BaiduPay baidupay, int requestId) {
        baidupay.callbacks.remove(requestId);
    }

    // Maps errCode to the ErrorResult shown to callers. -57345 keeps errMsg. -57353 and -57348
    // both become -57348 with the localized fp_get_data_fail text. Any other errCode uses
    // errorCode and errMsg instead, so errCode 5, errorCode 1001 and "x" give ErrorResult(1001,
    // "x").
    public static ErrorResult toErrorResult(BaiduPay baidupay, int errCode,
            int errorCode, String errMsg) {

        ErrorResult errorResult = null;
        switch (errCode) {
        case -57345:
            errorResult = new ErrorResult(-57345, errMsg);
            break;
        case -57353:
        case -57348:
            errorResult = new ErrorResult(-57348, ResourceUtil.getString(
                    BaiduPay.getContext(baidupay), "fp_get_data_fail"));
            break;
        default:
            errorResult = new ErrorResult(errorCode, errMsg);
            break;
        }

        return errorResult;
    }

    // Stores channelNo for later toCharge calls and returns it unchanged.
    public static String setChannel(BaiduPay baidupay, String channelNo) {
        baidupay.payChannel = channelNo;

        return channelNo;
    }

    public static void startPayActivity(BaiduPay baidupay, int requestId,
            SimpleOrderInfo orderInfo) {
        // orderInfo must not be null, since toString is called on it here.
        LogUtil.d("toPay. info = " + orderInfo.toString());

        Intent intent = new Intent(BaiduPay.getContext(baidupay),
                FastPayActivity.class);
        intent.putExtra("extra_order_info", orderInfo);
        intent.putExtra("extra_request_id", requestId);
        intent.putExtra("extra_show_pay_result", shouldShowPayResult);
        // The stored Context may not be an Activity, and Android requires NEW_TASK to start an
        // activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaiduPay.getContext(baidupay).startActivity(intent);
    }

    // Returns the value of the first total_amount pair, so "a=1&total_amount=500" (or a full
    // address "http://host/pay?total_amount=500") gives "500". Returns "" for empty input or when
    // no pair matches.
    public static String parseTotalAmount(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] keystrs = url.split("[?&]");
            if (null != keystrs) {
                for (String keystr : keystrs) {
                    // The first matching pair wins, unlike GetOrder.initCreateTime, where the last
                    // match wins.
                    if (keystr.startsWith("total_amount=")) {
                        return keystr.substring("total_amount=".length());
                    }
                }
            }
        }

        return "";
    }

}
