/*
 * Base screen for the payment flow. On creation it reads a request id from the launching intent.
 * It builds dialogs by id and fills their text and buttons when shown, using mDialogMsg for the
 * tip and error dialogs. It ends by reporting a state code for that request id to the BaiduPay
 * singleton and then closing. Subclasses set mOrderInfo and mDialogMsg before these steps run.
 */
package com.baidu.fastpay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.baidu.fastpay.Constants;
import com.baidu.fastpay.model.PayStateContent;
import com.baidu.fastpay.model.PayStateModle;
import com.baidu.fastpay.model.SimpleOrderInfo;
import com.baidu.fastpay.sdk.BaiduPay;

import unnamed.BankListDialog;
import unnamed.MessageDialog;
import unnamed.LoadingDialog;
import unnamed.ResourceUtil;
import unnamed.CancelClickListener;
import unnamed.ExitClickListener;
import unnamed.OkClickListener;
import unnamed.NetworkCancelListener;
import unnamed.NetworkSettingListener;

@SuppressLint({"HandlerLeak", "NewApi"})
public abstract class BaseActivity extends Activity implements Constants {

    // Text for the tip-close and error-exit dialogs, read each time they are prepared. Set it
    // before showing either dialog, or the dialog shows a stale or null message.
    public String mDialogMsg;
    public int mRequestId;
    protected SimpleOrderInfo mOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is 0 when the intent carries no such extra. It is returned unchanged with the
        // result so the receiver can match the result to its request.
        mRequestId = getIntent().getIntExtra("extra_request_id", 0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        // Creation only picks the dialog class, and prepare fills in the content. Every id except
        // wait and list falls to the default branch and gets a MessageDialog.
        switch (id) {
        case DIALOG_WAIT:
            dialog = new LoadingDialog(this);
            break;
        case DIALOG_LIST:
            dialog = new BankListDialog(this);
            break;
        default:
            dialog = new MessageDialog(this);
            break;
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        MessageDialog alertDialog = null;

        // The casts below rely on these ids having been built as MessageDialog by the default
        // branch of onCreateDialog. Only the tip dialog hides the second button.
        switch (id) {
        case DIALOG_TIP_CLOSE:
            alertDialog = (MessageDialog) dialog;

            alertDialog.setMessage(mDialogMsg);
            alertDialog.setPositiveButton(ResourceUtil.getIdentifier(this, "string", "fp_ok"), new OkClickListener(this));
            alertDialog.showSingleButton();
            break;

        case DIALOG_NO_NETWORK:
            alertDialog = (MessageDialog) dialog;
            alertDialog.setMessage(getString(ResourceUtil.getIdentifier(this, "string", "fp_no_network")));
            alertDialog.setNegativeButton(ResourceUtil.getIdentifier(this, "string", "fp_cancel"), new NetworkCancelListener(this));
            alertDialog.setPositiveButton(ResourceUtil.getIdentifier(this, "string", "fp_setting"), new NetworkSettingListener(this));
            break;

        case DIALOG_ERROR_EXIT:
            alertDialog = (MessageDialog) dialog;
            alertDialog.setMessage(mDialogMsg);
            alertDialog.setNegativeButton(ResourceUtil.getIdentifier(this, "string", "fp_cancel"), new CancelClickListener(this));
            alertDialog.setPositiveButton(ResourceUtil.getIdentifier(this, "string", "fp_exit"), new ExitClickListener(this));
            break;

        default:
            super.onPrepareDialog(id, dialog);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Closes the screen without reporting any result to BaiduPay, unlike callbackPayResult.
    public void onBackClick(View view) {
        finish();
    }

    // Without an order (the screen was opened without one) the result carries no order number.
    public PayStateModle generateModle(int stateCode) {
        // The result holds the state code, a content with only the order number, and the whole
        // order info, which may be null.
        PayStateModle modle = new PayStateModle();
        modle.statecode = stateCode;

        PayStateContent content = new PayStateContent();
        content.order_no = mOrderInfo == null ? null : mOrderInfo.mOrderNo;
        modle.content = content;

        modle.orderInfo = mOrderInfo;
        return modle;
    }

    public void callbackPayResult(int stateCode) {

        // The result is sent before finish(), built from the id read in onCreate and the current
        // order.
        BaiduPay.getInstance().callbackPayResult(mRequestId, generateModle(stateCode));

        finish();

    }

    @Override
    public void useless() {

    }
}
