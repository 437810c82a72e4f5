/*
 * Shows the startup manager layout under a title bar whose back action ends the screen.
 */
package com.daldato.optimizer.module.bootmgr;

import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.TitleBarHelper;

/** The startup manager screen that the home-screen shortcut opens: title bar with back. */
public class BootManagerActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootmgr_main);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.main_avtivity_startup_manager, this);
    }

    @Override
    public void onTitleBack() {
        // The activity passes itself to the title bar helper as the listener, and finish ends only
        // this screen.
        finish();
    }
}
