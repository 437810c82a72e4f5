/*
 * Shows the task manager screen from the taskman_tab layout under a titled bar; onTitleBack
 * finishes the activity.
 */
package com.daldato.optimizer.module.taskman;

import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.TitleBarHelper;

/** The task manager screen that the home-screen shortcut opens: title bar with back. */
public class TaskManTabActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskman_tab);
        // Passing this as the listener makes the title bar's back action reach onTitleBack below.
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.taskman_page_title, this);
    }

    @Override
    public void onTitleBack() {
        finish();
    }
}
