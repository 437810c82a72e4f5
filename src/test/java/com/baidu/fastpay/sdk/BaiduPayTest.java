package com.baidu.fastpay.sdk;

import static com.baidu.fastpay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.baidu.fastpay.PayTestSupport;
import com.baidu.fastpay.model.OrderStatus;
import com.baidu.fastpay.model.PriceInfo;
import com.baidu.fastpay.model.SimpleOrderInfo;
import com.baidu.fastpay.ui.FastPayActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PayGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class BaiduPayTest {
    private PayGatewayServer gateway;
    private final PayTestSupport caller = new PayTestSupport();

    @Before
    public void setUp() throws Exception {
        gateway = PayTestSupport.init();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void getChargeCardsListsTheServersPriceLevels() throws Exception {
        BaiduPay.getInstance().getChargeCards(1, "13812345678", caller);
        waitFor(() -> caller.success != null);
        PriceInfo level = (PriceInfo) ((List<?>) caller.success).get(3);
        assertEquals("5000", level.face);
        assertEquals("4980", level.sell_price);
    }

    @Test
    public void badNumberFailsAtOnceWithoutARequest() {
        BaiduPay.getInstance().getChargeCards(1, "123", caller);
        assertEquals(-57353, caller.fail.mErrorCode);
        assertEquals("The phone number must have 11 digits and start with 1", caller.fail.mErrorMsg);
        caller.fail = null;
        BaiduPay.getInstance().toCharge(2, "5000", "", "2381234567", caller);
        assertEquals(-57353, caller.fail.mErrorCode);
    }

    @Test
    public void toChargeOpensThePaymentScreenWithTheOrder() throws Exception {
        Intent intent = caller.charge("5000");
        assertEquals(FastPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("extra_request_id", 0));
        SimpleOrderInfo info = (SimpleOrderInfo) intent.getSerializableExtra("extra_order_info");
        assertEquals("13812345678", info.mMobile);
        assertEquals("5000", info.mFaceValue);
        assertEquals("4980", info.mPrice);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void serverErrorsReachTheCallerWithTheirMessage() throws Exception {
        Intent intent = caller.charge("4321");
        assertNull(intent);
        assertEquals(-57345, caller.fail.mErrorCode);
        assertEquals("no such price level", caller.fail.mErrorMsg);
        gateway.stop();
        caller.fail = null;
        BaiduPay.getInstance().getChargeCards(1, "13812345678", caller);
        waitFor(() -> caller.fail != null);
        assertEquals(-57348, caller.fail.mErrorCode);
        assertEquals("Could not get the data from the server, please try again", caller.fail.mErrorMsg);
    }

    @Test
    public void queryOrdersReturnsTheOrdersStatus() throws Exception {
        String orderNo = ((SimpleOrderInfo) caller.charge("1000").getSerializableExtra("extra_order_info")).mOrderNo;
        BaiduPay.getInstance().queryOrders(3, orderNo, caller);
        waitFor(() -> caller.success != null);
        OrderStatus status = (OrderStatus) caller.success;
        assertEquals(orderNo, status.order_id);
        assertEquals(OrderStatus.CHARGE_STATUS_NOt_PAY, status.charge_status);
        BaiduPay.getInstance().queryOrders(3, "T0", caller);
        waitFor(() -> caller.fail != null);
        assertEquals("no such order", caller.fail.mErrorMsg);
    }
}
