/*
 * Runs a two-tab card payment screen, one tab for credit cards and one for debit cards. onCreate
 * reads the order from the launching intent and shows the phone number and amounts. It then wires
 * the form fields, selects the credit tab and starts loading the debit bank list. Watchers and the
 * protocol checkbox call updateSubmitButton, so submit is enabled only when the active tab's
 * fields are filled. The SMS button validates fields, then starts a countdown and an SMS request.
 * Submit runs isFormValid, which copies the fields into a CardForm, and doPay then sends it.
 * Helper classes in the unnamed package reach private state through the static accessors.
 */
package com.baidu.fastpay.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.fastpay.model.BankInfoResult;
import com.baidu.fastpay.model.FastPayResponse;
import com.baidu.fastpay.model.PayStateModle;
import com.baidu.fastpay.model.SimpleOrderInfo;
import com.baidu.fastpay.sdk.BaiduPay;
import com.baidu.fastpay.ui.view.DivisionEditText;
import com.baidu.fastpay.util.CheckUtils;
import com.baidu.fastpay.util.GlobalUtil;
import com.baidu.fastpay.util.LogUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import unnamed.BankListCallback;
import unnamed.BankListDialog;
import unnamed.BankListRequest;
import unnamed.BankSelectListener;
import unnamed.CardForm;
import unnamed.CreditCardWatcher;
import unnamed.CreditPhoneWatcher;
import unnamed.DebitCardWatcher;
import unnamed.DebitPhoneWatcher;
import unnamed.ExitConfirmListener;
import unnamed.FastPayConfirmListener;
import unnamed.FastPayRetryListener;
import unnamed.FieldFocusListener;
import unnamed.IdCardWatcher;
import unnamed.MainHandler;
import unnamed.MessageDialog;
import unnamed.PayCallback;
import unnamed.PayRequest;
import unnamed.ProtocolCheckListener;
import unnamed.ResourceUtil;
import unnamed.ResultCountDownTimer;
import unnamed.SmsCallback;
import unnamed.SmsCountDownTimer;
import unnamed.SmsRequest;

/**
 * Acts as the TextWatcher for the fields that need no dedicated watcher and as the single click
 * listener for the buttons and clear icons; onClick tells the sources apart by view id.
 */
@SuppressLint({
    "HandlerLeak", "NewApi"
})
public class FastPayActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * 信用卡
     */
    public static final int BANK_TYPE_CREDIT = 1;
    /**
     * 借记卡
     */
    public static final int BANK_TYPE_DEBIT = 2;

    // Holds BANK_TYPE_CREDIT or BANK_TYPE_DEBIT and is set only by switchPayType. It decides which
    // tab's fields updateSubmitButton, isFormValid, doPay and the SMS button read. It stays 0
    // until onCreate calls switchPayType.
    private int payType;

    private FrameLayout payAnimator;

    private Button creditButton;

    private Button debitButton;

    private Button submitButton;

    private CheckBox protocolCheck;

    // At most one SMS countdown is kept here. requestSmsCode cancels the previous timer before
    // replacing it, and onDestroy cancels the last one.
    private CountDownTimer smsCountDown;

    // Created only through startResultCountDown and cancelled in onDestroy.
    private CountDownTimer resultCountDown;

    // Comes from the launch intent (false when the extra is absent) and is read by helper classes
    // through isShowResult.
    private boolean showResult = false;

    // 信用卡
    private DivisionEditText creditCardNo;
    private EditText validDate;
    private EditText cvv2;
    private EditText creditPhone;
    private TextView creditGetVcode;
    private EditText creditVcode;
    // Filled field by field in isFormValid and read by doPay, so it holds the current input only
    // after a validation that returned true.
    private CardForm creditForm = new CardForm();
    private TextView supportDebits;
    private ImageView creditClear;
    private ImageView mobileClear;

    // 借记卡
    private DivisionEditText debitCardNo;
    private ImageView debitClear;
    private EditText trueName;
    private ImageView idCardClear;
    private EditText idCard;
    private EditText debitPhone;
    private TextView debitGetVcode;
    private ImageView debitMobileClear;
    private EditText messageVcode;
    private CardForm debitForm = new CardForm();
    private TextView bankName;

    // Stays null until the bank list callback stores it through setBankList, or until it is
    // restored from saved state. Its debit list feeds the bank selection dialog.
    private BankInfoResult bankList;

    // A MainHandler bound to this activity, handed to helpers through getHandler.
    @SuppressLint("HandlerLeak")
    private Handler handler = new MainHandler(this);

    // Accessors used by the helper classes of the unnamed package.
    public static int setBankIndex(FastPayActivity activity, int index) {
        // Stores the chosen position in bankList.debit and returns the argument unchanged. A value
        // of -1 means no bank is chosen, which keeps submit disabled on the debit tab.
        activity.bankIndex = index;
        return index;
    }

    public static BankInfoResult setBankList(FastPayActivity activity, BankInfoResult result) {
        // Returns its argument unchanged, as setBankIndex does.
        activity.bankList = result;
        return result;
    }

    public static void refreshSubmitButton(FastPayActivity activity) {
        // Lets watchers and listeners outside this class rerun the enable check after they change
        // a field.
        activity.updateSubmitButton();
    }

    public static void startResultCountDown(FastPayActivity activity, FastPayResponse response) {
        // Builds a timer for the given response and starts it at once. onDestroy cancels whatever
        // timer this field holds last.
        activity.resultCountDown = new ResultCountDownTimer(activity, response);
        activity.resultCountDown.start();
    }

    public static ImageView getCreditClear(FastPayActivity activity) {
        // This and the getters below only return the fields; callers change the views through the
        // references they get.
        return activity.creditClear;
    }

    public static ImageView getMobileClear(FastPayActivity activity) {
        return activity.mobileClear;
    }

    public static DivisionEditText getCreditCardNo(FastPayActivity activity) {
        return activity.creditCardNo;
    }

    public static EditText getCreditPhone(FastPayActivity activity) {
        return activity.creditPhone;
    }

    public static DivisionEditText getDebitCardNo(FastPayActivity activity) {
        return activity.debitCardNo;
    }

    public static ImageView getDebitClear(FastPayActivity activity) {
        return activity.debitClear;
    }

    public static EditText getDebitPhone(FastPayActivity activity) {
        return activity.debitPhone;
    }

    public static ImageView getDebitMobileClear(FastPayActivity activity) {
        return activity.debitMobileClear;
    }

    public static EditText getIdCard(FastPayActivity activity) {
        return activity.idCard;
    }

    public static ImageView getIdCardClear(FastPayActivity activity) {
        return activity.idCardClear;
    }

    public static BankInfoResult getBankList(FastPayActivity activity) {
        return activity.bankList;
    }

    public static TextView getSupportDebits(FastPayActivity activity) {
        return activity.supportDebits;
    }

    public static int getBankIndex(FastPayActivity activity) {
        return activity.bankIndex;
    }

    public static TextView getBankName(FastPayActivity activity) {
        return activity.bankName;
    }

    public static TextView getCreditGetVcode(FastPayActivity activity) {
        return activity.creditGetVcode;
    }

    public static TextView getDebitGetVcode(FastPayActivity activity) {
        return activity.debitGetVcode;
    }

    public static CountDownTimer getSmsCountDown(FastPayActivity activity) {
        return activity.smsCountDown;
    }

    public static CountDownTimer getResultCountDown(FastPayActivity activity) {
        return activity.resultCountDown;
    }

    public static boolean isShowResult(FastPayActivity activity) {
        return activity.showResult;
    }

    public static Handler getHandler(FastPayActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by name at runtime through ResourceUtil, not
        // through generated R constants.
        setContentView(ResourceUtil.getResourceId(this, "layout", "fp_activity_fastpay"));
        Serializable info = getIntent().getSerializableExtra("extra_order_info");
        // The instanceof test alone would already reject null; anything else means there is no
        // usable order.
        if (info != null && info instanceof SimpleOrderInfo) {
            mOrderInfo = (SimpleOrderInfo) info;
            LogUtil.d("onCreate. order info = " + mOrderInfo.mOrderInfo);
        } else {
            Toast.makeText(this, ResourceUtil.getString(this, "fp_fail_get_order"), Toast.LENGTH_LONG)
                .show();
            // 如果获取不了订单信息，就直接callback为失败退出。
            BaiduPay.getInstance().callbackPayResult(mRequestId, generateModle(PayStateModle.PAY_STATUS_CANCEL));
            // Reports a cancel to the SDK before finishing. The return keeps the rest of onCreate
            // from running with no order info.
            finish();
            return;
        }
        showResult = getIntent().getBooleanExtra("extra_show_pay_result", false);
        LogUtil.d("onCreate. show result = " + showResult);

        // 如果是横竖屏切换的时候。
        if (savedInstanceState != null) {
            // Only bankList is restored on recreation; loadBankList below still requests a fresh
            // list.
            Serializable serializable = savedInstanceState.getSerializable("mBankList");
            if (serializable != null && serializable instanceof BankInfoResult) {
                bankList = (BankInfoResult) serializable;
            }
        }

        // 这里界面上只显示电话号码。如果电话号码过长，需要离开缝隙。
        String mobile = "";
        // Spaces the number as 3-4-rest only when it is longer than 7 characters; otherwise the
        // label stays blank. Example: "12345678901" becomes "123 4567 8901". Below, the face value
        // and price are treated as cents: multiplying by 0.01 gives two decimals, so 1050 shows as
        // 10.50.
        if (!TextUtils.isEmpty(mOrderInfo.mMobile) && mOrderInfo.mMobile.length() > 7) {
            mobile = mOrderInfo.mMobile.substring(0, 3) + " " + mOrderInfo.mMobile.substring(3, 7) + " "
                + mOrderInfo.mMobile.substring(7);
        }
        ((TextView) findViewById(ResourceUtil.getResourceId(this, "id", "mobile"))).setText(mobile);
        ((TextView) findViewById(ResourceUtil.getResourceId(this, "id", "face"))).setText(getString(
            ResourceUtil.getResourceId(this, "string", "fp_price"),
            new BigDecimal(mOrderInfo.mFaceValue).multiply(BigDecimal.valueOf(0.01)).setScale(2).toString()));
        ((TextView) findViewById(ResourceUtil.getResourceId(this, "id", "price"))).setText(getString(
            ResourceUtil.getResourceId(this, "string", "fp_price"),
            new BigDecimal(mOrderInfo.mPrice).multiply(BigDecimal.valueOf(0.01)).setScale(2).toString()));

        // Holds both tab panels, credit_pay and debit_pay, which switchPayType shows one at a
        // time.
        payAnimator = (FrameLayout) findViewById(ResourceUtil.getResourceId(this, "id", "pay_animator"));
        creditButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "btn_credit_pay"));
        debitButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "btn_debit_pay"));
        creditButton.setOnClickListener(this);
        debitButton.setOnClickListener(this);

        protocolCheck = (CheckBox) findViewById(ResourceUtil.getResourceId(this, "id", "fp_protocol"));
        submitButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "fp_submit_btn"));

        SpannableString span = new SpannableString(ResourceUtil.getString(this, "fp_statement"));
        // Colors characters 2 through 5 of the statement text (the end index 6 is exclusive). The
        // string must have at least six characters or setSpan throws.
        span.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(this, "fp_color_link")), 2, 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(ResourceUtil.getResourceId(this, "id", "fp_statement"))).setText(span);
        // A tap here opens the statement page in WebViewActivity through onClick.
        findViewById(ResourceUtil.getResourceId(this, "id", "fp_statement")).setOnClickListener(this);

        findViewById(ResourceUtil.getResourceId(this, "id", "fp_protocol_text")).setOnClickListener(this);
        findViewById(ResourceUtil.getResourceId(this, "id", "show_all_credit")).setOnClickListener(this);

        // 信用卡
        creditCardNo = (DivisionEditText) findViewById(ResourceUtil.getResourceId(this, "id", "fp_credit_card_no_id"));
        creditClear = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "credit_clear"));
        mobileClear = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "cmobile_clear"));
        validDate = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "valid_data"));
        cvv2 = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "fp_cvv2_id"));
        creditPhone = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "fp_credit_phone_id"));
        creditGetVcode = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "fp_credit_get_vcode_id"));
        creditVcode = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "fp_credit_vcode_id"));
        supportDebits = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "support_debits"));

        // 借记卡
        debitCardNo = (DivisionEditText) findViewById(ResourceUtil.getResourceId(this, "id", "fp_card_no_id"));
        debitMobileClear = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "dmobile_clear"));
        idCardClear = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "id_card_clear"));
        debitClear = (ImageView) findViewById(ResourceUtil.getResourceId(this, "id", "debit_clear"));
        // The debit clear icon starts hidden; the other clear icons keep the visibility set in the
        // layout.
        debitClear.setVisibility(View.GONE);
        trueName = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "fp_true_name_id"));
        idCard = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "id_card"));
        debitPhone = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "fp_mobile_phone_id"));
        debitGetVcode = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "fp_debit_get_vcode_id"));
        messageVcode = (EditText) findViewById(ResourceUtil.getResourceId(this, "id", "fp_message_vcode_id"));
        bankName = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "fp_bank"));

        // Must come after all the findViewById calls, because switchPayType ends in
        // updateSubmitButton, which reads both tabs' views.
        switchPayType(BANK_TYPE_CREDIT);// 默认支付方式为信用卡
        // The request runs asynchronously; BankListCallback receives the result.
        loadBankList();// 加载可用银行卡列表

        creditClear.setOnClickListener(this);
        mobileClear.setOnClickListener(this);
        debitMobileClear.setOnClickListener(this);

        // Card and phone fields get dedicated watchers; the fields that register this activity
        // only trigger updateSubmitButton.
        creditCardNo.addTextChangedListener(new CreditCardWatcher(this));
        creditPhone.addTextChangedListener(new CreditPhoneWatcher(this));

        // One focus listener instance is shared by the card, phone and ID fields of both tabs.
        FieldFocusListener focusListener = new FieldFocusListener(this);
        creditCardNo.setOnFocusChangeListener(focusListener);
        creditPhone.setOnFocusChangeListener(focusListener);

        creditGetVcode.setOnClickListener(this);

        creditVcode.addTextChangedListener(this);

        cvv2.addTextChangedListener(this);
        validDate.addTextChangedListener(this);

        debitCardNo.addTextChangedListener(new DebitCardWatcher(this));
        debitPhone.addTextChangedListener(new DebitPhoneWatcher(this));
        idCard.addTextChangedListener(new IdCardWatcher(this));

        debitCardNo.setOnFocusChangeListener(focusListener);
        debitPhone.setOnFocusChangeListener(focusListener);
        idCard.setOnFocusChangeListener(focusListener);

        debitClear.setOnClickListener(this);
        idCardClear.setOnClickListener(this);

        trueName.addTextChangedListener(this);

        debitGetVcode.setOnClickListener(this);

        // 借记卡短信验证码editText监听
        messageVcode.addTextChangedListener(this);

        // 选择银行卡
        findViewById(ResourceUtil.getResourceId(this, "id", "debit_bank_area")).setOnClickListener(this);
        // The checkbox counts toward the enable rule, so its listener sits in the helper class and
        // reaches back through refreshSubmitButton.
        protocolCheck.setOnCheckedChangeListener(new ProtocolCheckListener(this));
        submitButton.setOnClickListener(this);
    }

    // Checks the active tab's fields in order, and the first empty one disables submit. Only
    // emptiness is tested here; formats are checked later in isFormValid. Example: on the credit
    // tab with every field filled but the protocol unchecked, the button stays disabled.
    private void updateSubmitButton() {
        if (payType == BANK_TYPE_CREDIT) {
            // Spaces are removed first, so a card field that holds only spaces counts as empty.
            String cardNo = creditCardNo.getText().toString().replace(" ", "").trim();
            if (TextUtils.isEmpty(cardNo)) {
                submitButton.setEnabled(false);
            } else {
                String date = validDate.getText().toString();
                if (TextUtils.isEmpty(date)) {
                    submitButton.setEnabled(false);
                } else {
                    String cvv = cvv2.getText().toString();
                    if (TextUtils.isEmpty(cvv)) {
                        submitButton.setEnabled(false);
                    } else {
                        String phone = creditPhone.getText().toString();
                        if (TextUtils.isEmpty(phone)) {
                            submitButton.setEnabled(false);
                        } else {
                            String vcode = creditVcode.getText().toString();
                            if (TextUtils.isEmpty(vcode)) {
                                submitButton.setEnabled(false);
                            } else {
                                if (!protocolCheck.isChecked()) {
                                    submitButton.setEnabled(false);
                                } else {
                                    submitButton.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The debit tab also needs a bank from the list; bankIndex stays -1 until a selection
            // stores one.
            if (bankIndex < 0) {
                submitButton.setEnabled(false);
            } else {
                String cardNo = debitCardNo.getText().toString().replace(" ", "").trim();
                if (TextUtils.isEmpty(cardNo)) {
                    submitButton.setEnabled(false);
                } else {
                    String name = trueName.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        submitButton.setEnabled(false);
                    } else {
                        String id = idCard.getText().toString();
                        if (TextUtils.isEmpty(id)) {
                            submitButton.setEnabled(false);
                        } else {
                            String phone = debitPhone.getText().toString();
                            if (TextUtils.isEmpty(phone)) {
                                submitButton.setEnabled(false);
                            } else {
                                String code = messageVcode.getText().toString();
                                if (TextUtils.isEmpty(code)) {
                                    submitButton.setEnabled(false);
                                } else {
                                    if (!protocolCheck.isChecked()) {
                                        submitButton.setEnabled(false);
                                    } else {
                                        submitButton.setEnabled(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it shows the exit confirmation, and ExitConfirmListener
        // acts on the positive button.
        GlobalUtil.safeShowDialog(this, DIALOG_EXIT_ACTIVITY);
    }

    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

    // Index into bankList.debit; -1 means nothing is chosen yet.
    private int bankIndex = -1;

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Assumes bankList is non-null. onClick shows DIALOG_LIST only after checking that
        // bankList and its debit list exist.
        if (id == DIALOG_LIST) {
            BankListDialog bankDialog = (BankListDialog) dialog;
            bankDialog.setData(bankList.debit, bankIndex);
            bankDialog.setSelectListener(new BankSelectListener(this));
        } else if (id == DIALOG_TIME_OUT) {
            MessageDialog messageDialog = (MessageDialog) dialog;
            // The same dialog instance is reused across showings, so it is reset before mDialogMsg
            // is applied. The timeout dialog's OK goes to FastPayConfirmListener, while the prompt
            // dialog's goes to FastPayRetryListener.
            messageDialog.reset();
            messageDialog.setMessage(mDialogMsg);
            messageDialog.setPositiveButton(ResourceUtil.getString(this, "fp_ok"),
                new FastPayConfirmListener(this));
        } else if (id == DIALOG_PROMPT) {
            MessageDialog messageDialog = (MessageDialog) dialog;
            messageDialog.reset();
            messageDialog.setMessage(mDialogMsg);
            messageDialog.setPositiveButton(ResourceUtil.getString(this, "fp_ok"),
                new FastPayRetryListener(this));
        } else if (id == DIALOG_EXIT_ACTIVITY) {
            // No reset here, because the exit dialog always gets the same fixed message and
            // listener.
            MessageDialog messageDialog = (MessageDialog) dialog;
            messageDialog.setMessage(ResourceUtil.getString(this, "ebpay_confirm_exit_fast"));
            messageDialog.setPositiveButton(ResourceUtil.getString(this, "fp_ok"), new ExitConfirmListener(
                this));
        } else {
            super.onPrepareDialog(id, dialog);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the downloaded bank list across recreation; onCreate reads it back under the same
        // key.
        outState.putSerializable("mBankList", bankList);
        super.onSaveInstanceState(outState);
    }

    // Validates the active tab field by field. At the first bad field it shows a toast, usually
    // focuses that field and returns false. Values are copied into the form as they pass, so a
    // true result leaves the form holding everything doPay sends.
    protected boolean isFormValid() {
        LogUtil.d("isFormValid. type = " + payType);
        if (payType == BANK_TYPE_CREDIT) {
            // The credit form is cleared first, so values from an earlier attempt do not linger
            // when validation stops partway. Name and ID stay empty because the credit tab never
            // fills them.
            creditForm.cardNo = "";
            creditForm.mobile = "";
            creditForm.validMonth = "";
            creditForm.validYear = "";
            creditForm.idCardNo = "";
            creditForm.cvv2 = "";
            creditForm.vcode = "";
            creditForm.trueName = "";
            creditForm.cardNo = creditCardNo.getText().toString().replace(" ", "").trim();
            if (!CheckUtils.isBandCardAvailable(creditForm.cardNo)) {
                Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_card_len")),
                    Toast.LENGTH_SHORT).show();
                creditCardNo.requestFocus();
                return false;
            }

            String date = validDate.getText().toString();
            // Expects exactly four characters, month then year. Example: "0825" gives month "08"
            // and year "25". Whether the characters are digits is not checked here.
            if (TextUtils.isEmpty(date) || date.length() != 4) {
                Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_date")),
                    Toast.LENGTH_SHORT).show();
                return false;
            } else {
                creditForm.validMonth = date.substring(0, 2);
                creditForm.validYear = date.substring(2, 4);
            }

            creditForm.cvv2 = cvv2.getText().toString();
            if (!CheckUtils.isBandCardEndAvailable(creditForm.cvv2)) {
                Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_cvv")),
                    Toast.LENGTH_SHORT).show();
                cvv2.requestFocus();
                return false;
            }

            creditForm.mobile = creditPhone.getText().toString();
            if (!CheckUtils.isMobileAvailable(creditForm.mobile)) {
                Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_phone")),
                    Toast.LENGTH_SHORT).show();
                creditPhone.requestFocus();
                return false;
            }

            creditForm.vcode = creditVcode.getText().toString();
            if (!CheckUtils.isVodeAvailable(creditForm.vcode)) {
                Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_cer")),
                    Toast.LENGTH_SHORT).show();
                creditVcode.requestFocus();
                return false;
            }
        } else {
            // The debit branch overwrites each form field as it checks it, without clearing the
            // form first.
            debitForm.cardNo = debitCardNo.getText().toString().replace(" ", "").trim();
            if (!CheckUtils.isBandCardAvailable(debitForm.cardNo)) {
                Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_card_len")),
                    Toast.LENGTH_SHORT).show();
                debitCardNo.requestFocus();
                return false;
            }

            debitForm.trueName = trueName.getText().toString();
            if (!CheckUtils.isUserNameAvailable(debitForm.trueName)) {
                Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_name")),
                    Toast.LENGTH_SHORT).show();
                trueName.requestFocus();
                return false;
            }
            debitForm.idCardNo = idCard.getText().toString();
            if (!CheckUtils.isIDcardAvailable(debitForm.idCardNo)) {
                Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_id")),
                    Toast.LENGTH_SHORT).show();
                idCard.requestFocus();
                return false;
            }

            debitForm.mobile = debitPhone.getText().toString();
            if (!CheckUtils.isMobileAvailable(debitForm.mobile)) {
                Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_phone")),
                    Toast.LENGTH_SHORT).show();
                debitPhone.requestFocus();
                return false;
            }

            debitForm.vcode = messageVcode.getText().toString();
            if (!CheckUtils.isVodeAvailable(debitForm.vcode)) {
                Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_cer")),
                    Toast.LENGTH_SHORT).show();
                messageVcode.requestFocus();
                return false;
            }
        }
        return true;
    }

    // Assumes isFormValid has just returned true, since it sends the form contents as they stand.
    protected void doPay() {
        // With an empty order string, the payment is reported as cancelled and no request or wait
        // dialog is started.
        if (TextUtils.isEmpty(mOrderInfo.mOrderInfo)) {
            Toast.makeText(this, ResourceUtil.getString(this, "fp_fail_get_order"), Toast.LENGTH_LONG).show();
            callbackPayResult(PayStateModle.PAY_STATUS_CANCEL);
            return;
        }
        if (payType == BANK_TYPE_CREDIT) {
            // Expiry goes out as year followed by month, so an entry of "0825" is sent as "2508".
            // The literal "1" and "" arguments are passed as given.
            new PayRequest(this).pay(mOrderInfo.mOrderInfo, creditForm.cardNo, creditForm.validYear + creditForm.validMonth,
                creditForm.cvv2, creditForm.mobile, "1", "", creditForm.vcode, new PayCallback(this));
        } else {
            new PayRequest(this).pay(mOrderInfo.mOrderInfo, debitForm.cardNo, debitForm.idCardNo, debitForm.trueName,
                debitForm.mobile, debitForm.vcode, "1", new PayCallback(this));
        }
        // The wait dialog is shown right after the request starts; PayCallback handles the
        // outcome.
        GlobalUtil.safeShowDialog(this, DIALOG_WAIT);
    }

    // Starts one SMS code request for the given card type. The caller has already validated the
    // phone and card fields.
    private void requestSmsCode(final int type, final String phone, final String cardNo, final String realName,
        final String certNo) {
        // Restarting cancels any running countdown, so two timers never update the code buttons at
        // once.
        if (smsCountDown != null) {
            smsCountDown.cancel();
        }
        // The pressed type's button becomes unclickable for the countdown. The other type's button
        // is made clickable again and its text is reset.
        if (type == BANK_TYPE_CREDIT) {
            debitGetVcode.setClickable(true);
            debitGetVcode.setText(ResourceUtil.getResourceId(this, "string", "fp_get_sms_code"));
            creditGetVcode.setClickable(false);
        } else {
            creditGetVcode.setClickable(true);
            creditGetVcode.setText(ResourceUtil.getResourceId(this, "string", "fp_get_sms_code"));
            debitGetVcode.setClickable(false);
        }
        smsCountDown = new SmsCountDownTimer(this, type);
        smsCountDown.start();

        // The type goes out as its number in text, "1" or "2"; credit requests pass empty name and
        // ID strings.
        new SmsRequest(this).requestSms(phone, cardNo, String.valueOf(type), realName, certNo, new SmsCallback(this, type));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult. request code = " + requestCode + ", result code = " + resultCode);
        // A successful return from the pay result screen closes this screen too; other results go
        // to the base class.
        if (requestCode == REQUEST_CODE_PAY_RESULT && resultCode == RESULT_OK) {
            LogUtil.d("onActivityResult. finish");
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Dispatches by comparing the view id with ids looked up by name on each click; only one
    // branch runs per click.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Payment is attempted only after isFormValid has filled the form.
        if (id == ResourceUtil.getResourceId(this, "id", "fp_submit_btn")) {
            if (isFormValid()) {
                doPay();
            }
        } else if (id == ResourceUtil.getResourceId(this, "id", "btn_credit_pay")) {
            switchPayType(BANK_TYPE_CREDIT);
        } else if (id == ResourceUtil.getResourceId(this, "id", "btn_debit_pay")) {
            switchPayType(BANK_TYPE_DEBIT);
        } else if (id == ResourceUtil.getResourceId(this, "id", "fp_protocol_text")) {
            // Opens the protocol page in WebViewActivity, which receives the address through the
            // extra_url_to_load extra.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_url_to_load",
                "http://pay-terms.example/content/resource/HTML5/eptos.html");
            startActivity(intent);
        } else if (id == ResourceUtil.getResourceId(this, "id", "show_all_credit")) {
            startActivity(new Intent(this, SupportedCreditsActivity.class));
        } else if (id == ResourceUtil.getResourceId(this, "id", "fp_statement")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_url_to_load",
                    "http://pay-terms.example/content/life/licence.html");
            startActivity(intent);
        } else if (id == ResourceUtil.getResourceId(this, "id", "credit_clear")) {
            // Clearing a field triggers its watcher, which updates the submit state.
            creditCardNo.setText("");
        } else if (id == ResourceUtil.getResourceId(this, "id", "debit_clear")) {
            debitCardNo.setText("");
        } else if (id == ResourceUtil.getResourceId(this, "id", "cmobile_clear")) {
            creditPhone.setText("");
        } else if (id == ResourceUtil.getResourceId(this, "id", "dmobile_clear")) {
            debitPhone.setText("");
        } else if (id == ResourceUtil.getResourceId(this, "id", "id_card_clear")) {
            idCard.setText("");
        } else if (id == ResourceUtil.getResourceId(this, "id", "fp_credit_get_vcode_id")
            || id == ResourceUtil.getResourceId(this, "id", "fp_debit_get_vcode_id")) {
            // Both code buttons land here, and the branch follows payType, not the button pressed.
            // Credit checks run in order: phone, card number, CVV, then date. An empty date and a
            // date that is not four characters long show different messages.
            if (payType == BANK_TYPE_CREDIT) {
                String phone = creditPhone.getText().toString().trim();
                if (!CheckUtils.isMobileAvailable(phone)) {
                    Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_phone")),
                        Toast.LENGTH_SHORT).show();
                    creditPhone.requestFocus();
                } else {
                    String cardNo = creditCardNo.getText().toString().replace(" ", "").trim();
                    if (!CheckUtils.isBandCardAvailable(cardNo)) {
                        Toast.makeText(this,
                            getString(ResourceUtil.getResourceId(this, "string", "fp_error_card_len")),
                            Toast.LENGTH_SHORT).show();
                        creditCardNo.requestFocus();
                    } else {
                        String cvv = cvv2.getText().toString();
                        if (!CheckUtils.isBandCardEndAvailable(cvv)) {
                            Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_cvv")),
                                Toast.LENGTH_SHORT).show();
                            cvv2.requestFocus();
                        } else {
                            String date = validDate.getText().toString();
                            if (TextUtils.isEmpty(date)) {
                                Toast.makeText(this,
                                    getString(ResourceUtil.getResourceId(this, "string", "fp_error_date")),
                                    Toast.LENGTH_SHORT).show();
                                validDate.requestFocus();
                            } else if (date.length() != 4) {
                                Toast.makeText(this,
                                    getString(ResourceUtil.getResourceId(this, "string", "fp_format_date")),
                                    Toast.LENGTH_SHORT).show();
                                validDate.requestFocus();
                            } else {
                                // Name and ID are passed empty for credit cards.
                                requestSmsCode(BANK_TYPE_CREDIT, phone, cardNo, "", "");
                            }
                        }
                    }
                }
            } else {
                // Debit checks run in order: phone, card number, name, then ID number.
                String phone = debitPhone.getText().toString().trim();
                if (!CheckUtils.isMobileAvailable(phone)) {
                    Toast.makeText(this, getString(ResourceUtil.getResourceId(this, "string", "fp_error_phone")),
                        Toast.LENGTH_SHORT).show();
                    debitPhone.requestFocus();
                } else {
                    String cardNo = debitCardNo.getText().toString().replace(" ", "").trim();
                    if (!CheckUtils.isBandCardAvailable(cardNo)) {
                        Toast.makeText(this,
                            getString(ResourceUtil.getResourceId(this, "string", "fp_error_card_len")),
                            Toast.LENGTH_SHORT).show();
                        debitCardNo.requestFocus();
                    } else {
                        String name = trueName.getText().toString();
                        if (!CheckUtils.isUserNameAvailable(name)) {
                            Toast.makeText(this,
                                getString(ResourceUtil.getResourceId(this, "string", "fp_error_name")),
                                Toast.LENGTH_SHORT).show();
                            trueName.requestFocus();
                        } else {
                            String certNo = idCard.getText().toString();
                            if (!CheckUtils.isIDcardAvailable(certNo)) {
                                Toast.makeText(this,
                                    getString(ResourceUtil.getResourceId(this, "string", "fp_error_id")),
                                    Toast.LENGTH_SHORT).show();
                                idCard.requestFocus();
                            } else {
                                // idCard is read again here and gives the same text already
                                // checked as certNo.
                                requestSmsCode(BANK_TYPE_DEBIT, phone, cardNo, name, idCard.getText()
                                    .toString());
                            }
                        }
                    }
                }
            }
        } else if (id == ResourceUtil.getResourceId(this, "id", "debit_bank_area")) {
            // The bank dialog opens only when the debit list exists. Otherwise the load is retried
            // and the user is told the list is unavailable.
            if (bankList != null && bankList.debit != null) {
                GlobalUtil.safeShowDialog(this, DIALOG_LIST);
            } else {
                loadBankList();
                Toast.makeText(this, ResourceUtil.getString(this, "fp_get_banks_fail"), Toast.LENGTH_SHORT)
                    .show();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Runs after any edit in a field that registered this activity and recomputes the submit
    // state.
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
    }

    // Switches the active tab. The selected button gets black text, the other white, and only the
    // matching panel is visible. Submit is then rechecked because the two tabs have different
    // required fields.
    private void switchPayType(int type) {
        payType = type;
        if (type == BANK_TYPE_CREDIT) {
            creditButton.setSelected(true);
            debitButton.setSelected(false);
            payAnimator.findViewById(ResourceUtil.getResourceId(this, "id", "credit_pay")).setVisibility(View.VISIBLE);
            payAnimator.findViewById(ResourceUtil.getResourceId(this, "id", "debit_pay")).setVisibility(View.GONE);
            creditButton.setTextColor(Color.BLACK);
            debitButton.setTextColor(Color.WHITE);
        } else {
            debitButton.setSelected(true);
            creditButton.setSelected(false);
            payAnimator.findViewById(ResourceUtil.getResourceId(this, "id", "debit_pay")).setVisibility(View.VISIBLE);
            payAnimator.findViewById(ResourceUtil.getResourceId(this, "id", "credit_pay")).setVisibility(View.GONE);
            creditButton.setTextColor(Color.WHITE);
            debitButton.setTextColor(Color.BLACK);
        }
        updateSubmitButton();
    }

    // Each call sends a new request, and BankListCallback stores the result through setBankList.
    private void loadBankList() {
        new BankListRequest(this).load(new BankListCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled before the activity goes away, so their callbacks stop
        // touching its views.
        if (smsCountDown != null) {
            smsCountDown.cancel();
        }
        if (resultCountDown != null) {
            resultCountDown.cancel();
        }
        super.onDestroy();
    }

}
