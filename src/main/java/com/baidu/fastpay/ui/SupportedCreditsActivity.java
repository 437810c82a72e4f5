/*
 * Fetches the bank list from the payment server when the screen opens and shows the name of each
 * credit-card bank in a plain list. The activity is passed to the request in both calls and gets
 * the reply through onSuccess or onFail.
 */
package com.baidu.fastpay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.fastpay.model.BankInfo;
import com.baidu.fastpay.model.BankInfoResultResponse;

import unnamed.BankListRequest;
import unnamed.RequestListener;
import unnamed.ResourceUtil;

/**
 * Lists the banks whose credit cards the payment server takes.
 */
public class SupportedCreditsActivity extends Activity implements RequestListener {
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title string is found by resource name at run time.
        setTitle(ResourceUtil.getResourceId(this, "string", "fp_supported_credits"));
        list = new ListView(this);
        setContentView(list);
        new BankListRequest(this).load(this);
    }

    @Override
    public void onSuccess(Object result) {
        // The reply is taken to be a BankInfoResultResponse, and only its credit banks are listed,
        // in the order the server sent them.
        BankInfo[] credit = ((BankInfoResultResponse) result).content.credit;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (BankInfo bank : credit) {
            adapter.add(bank.bankname);
        }
        list.setAdapter(adapter);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        // On failure the list stays empty and a short toast reports it.
        Toast.makeText(this, ResourceUtil.getString(this, "fp_get_banks_fail"), Toast.LENGTH_SHORT).show();
    }
}
