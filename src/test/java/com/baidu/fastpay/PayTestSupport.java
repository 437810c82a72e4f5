package com.baidu.fastpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.fastpay.model.ErrorResult;
import com.baidu.fastpay.sdk.BaiduPay;
import com.baidu.fastpay.sdk.IBaiduPayCallback;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.PayGatewayServer;

/** Test helpers: a caller's callback that records the outcome, waiting for replies, making an order. */
public final class PayTestSupport implements IBaiduPayCallback {
    public Object success;
    public ErrorResult fail;
    public int type = -1;

    @Override
    public void onSuccess(int requestId, int requestType, Object object) {
        type = requestType;
        success = object;
    }

    @Override
    public void onFail(int requestId, int requestType, ErrorResult err) {
        type = requestType;
        fail = err;
    }

    public static PayGatewayServer init() throws Exception {
        PayGatewayServer gateway = PayGatewayServer.startPointed();
        BaiduPay.getInstance().init(RuntimeEnvironment.getApplication(), false, BaiduPay.DOMAIN_ONLINE);
        return gateway;
    }

    /** Runs the main thread until the worker threads' replies made done true. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** toCharge as a caller does it; returns the intent that opens the payment screen. */
    public Intent charge(String face) throws InterruptedException {
        BaiduPay.getInstance().toCharge(7, face, "top-up", "13812345678", this);
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || fail != null
                || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }
}
