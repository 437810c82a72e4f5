/*
 * Hosts the traffic monitor screen: it inflates the shared fragment_activity layout and sets up
 * the title bar, whose back action reaches onBackClicked, which finishes the activity.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.TitleBarHelper;

/**
 * The traffic monitor, opened by the traffic alarm notification ("extra.from" 0) and the
 * yesterday report.
 */
public class MainNetMonitoractivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        // Passing this as the listener routes the title bar's back action to onBackClicked below.
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.netflow_main_title, this);
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
