/*
 * These tests drive the pay SDK singleton against the gateway server that PayTestSupport.init
 * starts, and read each outcome from the PayTestSupport callback's success, fail and type fields.
 * Requests answered on worker threads are awaited with waitFor, which pumps the main looper. Input
 * checks are read at once because they fail before any request is sent. The last two tests call
 * the order URL parsing and the Downloader directly, without the SDK.
 */
package com.baidu.fastpay.sdk;

import static com.baidu.fastpay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.baidu.fastpay.PayTestSupport;
import com.baidu.fastpay.cache.Downloader;
import com.baidu.fastpay.cache.ResMethod;
import com.baidu.fastpay.model.GetOrder;
import com.baidu.fastpay.model.OrderStatus;
import com.baidu.fastpay.model.PayStateModle;
import com.baidu.fastpay.model.PriceInfo;
import com.baidu.fastpay.model.SimpleOrderInfo;
import com.baidu.fastpay.ui.FastPayActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PayGatewayServer;
import unnamed.ResRequest;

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
        // The list comes back through onSuccess on the main looper, so the test waits until
        // success is set and then casts it to a list of PriceInfo.
        BaiduPay.getInstance().getChargeCards(1, "13812345678", caller);
        waitFor(() -> caller.success != null);
        // Index 3 is the fourth price level in the server's list: face 5000 is sold for 4980.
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
        // The screen is started from the application context passed to init, and Android needs
        // FLAG_ACTIVITY_NEW_TASK for that. Masking the flags checks this one bit and allows any
        // others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void serverErrorsReachTheCallerWithTheirMessage() throws Exception {
        // 4321 is not one of the server's levels, so the caller gets onFail and no activity
        // starts. charge then returns null because its wait ends once fail is set.
        Intent intent = caller.charge("4321");
        assertNull(intent);
        assertEquals(-57345, caller.fail.mErrorCode);
        assertEquals("no such price level", caller.fail.mErrorMsg);
        // With the gateway stopped, the connection itself fails. That is reported with a different
        // code and a fixed message instead of a server text.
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
        // An order that has just been created, and not paid, reads as not paid.
        assertEquals(OrderStatus.CHARGE_STATUS_NOt_PAY, status.charge_status);
        BaiduPay.getInstance().queryOrders(3, "T0", caller);
        waitFor(() -> caller.fail != null);
        assertEquals("no such order", caller.fail.mErrorMsg);
    }

    @Test
    public void aRepliedRequestGetsNoLaterPayResult() throws Exception {
        BaiduPay.getInstance().getChargeCards(1, "13812345678", caller);
        waitFor(() -> caller.success != null);
        // Request id 1 has already had its reply. This test checks only that the later pay result
        // does not reach onFail.
        BaiduPay.getInstance().callbackPayResult(1, new PayStateModle());
        assertNull(caller.fail);
    }

    @Test
    public void anOrderUrlMayBeAFullAddress() {
        GetOrder order = new GetOrder();
        // The URL has both sp_total_amount (5000) and total_amount (4980), so the parsing must
        // match the whole parameter name.
        order.url = "http://pay.example/pay?order_create_time=20140101120000&sp_total_amount=5000&total_amount=4980";
        order.initCreateTime();
        assertEquals("20140101120000", order.mCreateTime);
        // parseTotalAmount returns 4980, the total_amount value, not the 5000 of sp_total_amount.
        assertEquals("4980", BaiduPay.parseTotalAmount(order.url));
    }

    @Test
    public void anErrorStatusDownloadsNothing() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A 500 status with a real five-byte body shows that download returns null because of
            // the status, even though bytes arrived.
            exchange.sendResponseHeaders(500, 5);
            exchange.getResponseBody().write("error".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        assertNull(new Downloader(RuntimeEnvironment.getApplication()).download(new ResRequest(ResMethod.get), url, null));
        server.stop(0);
    }
}
