/*
 * Shows the risk text of one app, built from the package name and risk type passed in the intent
 * extras.
 */
package com.daldato.optimizer.module.antivirus.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.AppInfo;
import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.StateMonitor;
import dxoptimizer.TitleBarHelper;

/** The risk of one app (extras "package_name" and "risk_type"). */
public class AVRiskDetailActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_risk_detail);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.av_risk_detail_title, this);
        String pkg = getIntent().getStringExtra("package_name");
        // When the monitor has no info for the package, the package name is shown in place of the
        // label. The text resource gets three arguments: the label, the package name and the risk
        // type, which is 0 when the extra is missing.
        AppInfo app = StateMonitor.getInstance(this).getAppInfo(pkg);
        ((TextView) findViewById(R.id.risk_detail)).setText(getString(R.string.av_risk_detail_text,
                app == null ? pkg : app.getLabel(), pkg, getIntent().getIntExtra("risk_type", 0)));
    }

    @Override
    public void onTitleBack() {
        // Ends only this screen.
        finish();
    }
}
