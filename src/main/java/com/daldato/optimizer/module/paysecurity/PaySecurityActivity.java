package com.daldato.optimizer.module.paysecurity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.RiskAppManager;
import dxoptimizer.TitleBarHelper;

/** Payment security: checks the installed apps, and opens its three lists. */
public class PaySecurityActivity extends BaseActivity implements View.OnClickListener, BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysecurity_main);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.paysecurity_title, this);
        findViewById(R.id.fakebank_btn).setOnClickListener(this);
        findViewById(R.id.danger_btn).setOnClickListener(this);
        findViewById(R.id.update_btn).setOnClickListener(this);
        // Stores the installed payment malware as danger records for DangerAppListActivity.
        RiskAppManager.getInstance(this).getApps(1);
    }

    @Override
    public void onClick(View v) {
        Class<?> target = v.getId() == R.id.fakebank_btn ? FakeBankListActivity.class
                : v.getId() == R.id.danger_btn ? DangerAppListActivity.class : BankUpdateListActivity.class;
        launchActivity(new Intent(this, target));
    }

    @Override
    public void onTitleBack() {
        finish();
    }
}
