/*
 * These tests drive the payment screen opened by a real toCharge call. setUp creates a 5000 order
 * through PayTestSupport.charge and builds FastPayActivity from the intent that call started.
 * Fields are looked up by resource name through ResourceUtil and filled like a user would fill
 * them. SMS codes and payments are read from or set on the gateway server. Timers run by idling
 * the main looper for set durations, and replies from worker threads are awaited with waitFor.
 */
package com.baidu.fastpay.ui;

import static com.baidu.fastpay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.fastpay.PayTestSupport;
import com.baidu.fastpay.model.PayStateModle;
import com.baidu.fastpay.model.SimpleOrderInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayGatewayServer;
import unnamed.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class FastPayActivityTest {
    private PayGatewayServer gateway;
    private final PayTestSupport caller = new PayTestSupport();
    private FastPayActivity activity;
    private String orderNo;

    @Before
    public void setUp() throws Exception {
        gateway = PayTestSupport.init();
        // The order number is kept so that tests can ask the gateway about this exact order later.
        Intent intent = caller.charge("5000");
        orderNo = ((SimpleOrderInfo) intent.getSerializableExtra("extra_order_info")).mOrderNo;
        activity = Robolectric.buildActivity(FastPayActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private View view(String id) {
        // Views are found by their resource name instead of a generated R id.
        return activity.findViewById(ResourceUtil.getResourceId(activity, "id", id));
    }

    private void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void clickDialogOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the dialog shown most recently is used, so this must follow the step that opened
        // the dialog the test means to confirm.
        dialog.findViewById(ResourceUtil.getResourceId(activity, "id", "fp_dialog_ok")).performClick();
    }

    // Fills the credit form, asks for the SMS code and types the one the phone got.
    private void fillCreditForm() throws Exception {
        type("fp_credit_card_no_id", "4367421234567890");
        type("valid_data", "0929");
        type("fp_cvv2_id", "123");
        type("fp_credit_phone_id", "13900001111");
        view("fp_credit_get_vcode_id").performClick();
        // The code request runs off the main thread, so the test waits until the gateway has
        // issued a code for this phone before reading it.
        waitFor(() -> gateway.smsCode("13900001111") != null);
        type("fp_credit_vcode_id", gateway.smsCode("13900001111"));
        ((CheckBox) view("fp_protocol")).setChecked(true);
    }

    @Test
    public void showsTheOrderAndChecksTheFields() throws Exception {
        // The mobile number is shown in 3-4-4 groups. Amounts come as integers and are shown
        // divided by 100: 5000 becomes 50.00 and 4980 becomes 49.80.
        assertEquals("138 1234 5678", ((TextView) view("mobile")).getText().toString());
        assertEquals("50.00 yuan", ((TextView) view("face")).getText().toString());
        assertEquals("49.80 yuan", ((TextView) view("price")).getText().toString());
        assertFalse(view("fp_submit_btn").isEnabled());
        // The button is disabled while the form is empty, yet this click still reports the first
        // invalid field, the card number.
        view("fp_submit_btn").performClick();
        assertEquals("Enter a card number of 13 to 19 digits", ShadowToast.getTextOfLatestToast());
        view("fp_credit_get_vcode_id").performClick();
        assertEquals("Enter the 11-digit phone number of the card holder", ShadowToast.getTextOfLatestToast());
        // Seventeen digits are grouped in fours, leaving a single digit at the end.
        type("fp_credit_card_no_id", "43674212345678901");
        assertEquals("4367 4212 3456 7890 1", ((TextView) view("fp_credit_card_no_id")).getText().toString());
        assertEquals(View.VISIBLE, view("credit_clear").getVisibility());
        view("credit_clear").performClick();
        assertEquals("", ((TextView) view("fp_credit_card_no_id")).getText().toString());
        // Switching to the debit form hides the credit form, so only one of the two is visible at
        // a time.
        view("btn_debit_pay").performClick();
        assertEquals(View.VISIBLE, view("debit_pay").getVisibility());
        assertEquals(View.GONE, view("credit_pay").getVisibility());
    }

    @Test
    public void unpaidOrderReportsFailureAfterTheTimeOut() throws Exception {
        fillCreditForm();
        assertTrue(view("fp_submit_btn").isEnabled());
        view("fp_submit_btn").performClick();
        // Both conditions are needed: the gateway must have taken the payment, and the activity
        // must have started its result countdown, before looper time is moved on.
        waitFor(() -> gateway.paymentTaken(orderNo) && FastPayActivity.getResultCountDown(activity) != null);
        // 31 seconds of main looper time pass while the order stays unpaid, so the countdown runs
        // out and a dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        clickDialogOk();
        // The failure carries code 2, the same as a cancel, and the request type is 1.
        assertEquals(2, caller.fail.mErrorCode);
        assertEquals(1, caller.type);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidOrderReportsSuccessWithTheState() throws Exception {
        fillCreditForm();
        view("fp_submit_btn").performClick();
        waitFor(() -> gateway.paymentTaken(orderNo) && FastPayActivity.getResultCountDown(activity) != null);
        assertTrue(gateway.markPaid(orderNo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> caller.success != null);
        PayStateModle state = (PayStateModle) caller.success;
        assertEquals(PayStateModle.PAY_STATUS_SUCCESS, state.statecode);
        assertEquals(orderNo, state.content.order_no);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessage() throws Exception {
        fillCreditForm();
        // The test picks a code that is sure to differ from the one issued: 111111 if the real
        // code is 000000, and 000000 otherwise.
        type("fp_credit_vcode_id", "000000".equals(gateway.smsCode("13900001111")) ? "111111" : "000000");
        view("fp_submit_btn").performClick();
        // The wait ends only when the latest dialog's text view shows the server's own message.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(
                ResourceUtil.getResourceId(activity, "id", "fp_dialog_text")) != null
                && "the SMS code is wrong".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(
                ResourceUtil.getResourceId(activity, "id", "fp_dialog_text"))).getText().toString()));
        // No payment is taken and the caller gets no failure, so the screen stays open for another
        // try.
        assertFalse(gateway.paymentTaken(orderNo));
        assertEquals(null, caller.fail);
    }

    @Test
    public void backAskedToConfirmReportsACancel() {
        // Back does not close the screen at once. It opens a confirmation dialog, and only its OK
        // button reports the cancel.
        activity.onBackPressed();
        clickDialogOk();
        assertEquals(2, caller.fail.mErrorCode);
        assertEquals("The payment was not made", caller.fail.mErrorMsg);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenTheTermsAndTheSupportedCards() throws Exception {
        view("fp_protocol_text").performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        // The web view is the first child of the content frame, which means WebViewActivity sets
        // it as its whole content.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://pay-terms.example/content/resource/HTML5/eptos.html", shadowOf(page).getLastLoadedUrl());
        view("show_all_credit").performClick();
        Intent cards = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupportedCreditsActivity.class.getName(), cards.getComponent().getClassName());
        SupportedCreditsActivity list = Robolectric.buildActivity(SupportedCreditsActivity.class, cards).setup().get();
        ListView banks = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // The bank list is filled off the main thread, so the adapter is awaited before an item is
        // read.
        waitFor(() -> banks.getAdapter() != null);
        assertEquals("Bank of China", banks.getAdapter().getItem(1));
    }

    @Test
    public void debitFormPicksTheBankAndCountsTheSmsCodeDown() throws Exception {
        waitFor(() -> FastPayActivity.getBankList(activity) != null);
        view("btn_debit_pay").performClick();
        view("debit_bank_area").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking row 1 of the picker sets the bank name on the form and closes the dialog.
        shadowOf((ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(1);
        assertEquals("China Construction Bank", ((TextView) view("fp_bank")).getText().toString());
        assertFalse(dialog.isShowing());
        type("fp_card_no_id", "6222021234567890123");
        type("fp_true_name_id", "Li Lei");
        type("id_card", "11010519491231002X");
        type("fp_mobile_phone_id", "13900002222");
        view("fp_debit_get_vcode_id").performClick();
        waitFor(() -> "The verification code was sent by SMS".equals(ShadowToast.getTextOfLatestToast()));
        // While the code countdown runs, the button cannot be clicked.
        assertFalse(view("fp_debit_get_vcode_id").isClickable());
        // 61 seconds of looper time let the countdown finish, which restores the button's text and
        // makes it clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Get code", ((TextView) view("fp_debit_get_vcode_id")).getText().toString());
        assertTrue(view("fp_debit_get_vcode_id").isClickable());
    }

    @Test
    public void withoutAnOrderItReportsAFailureAndCloses() {
        // The intent has a request id but no order info. Id 7 is the one charge used in setUp, so
        // the failure reaches the same caller.
        FastPayActivity empty = Robolectric.buildActivity(FastPayActivity.class,
                new Intent().putExtra("extra_request_id", 7)).setup().get();
        assertEquals("Could not get the order", ShadowToast.getTextOfLatestToast());
        assertEquals(2, caller.fail.mErrorCode);
        assertTrue(empty.isFinishing());
    }
}
