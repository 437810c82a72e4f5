/*
 * Opens the app manager screen under a title bar whose back action closes it.
 */
package com.daldato.optimizer.launcher;

import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.TitleBarHelper;

/** The app manager, a shortcut's target. */
public class AppManagerActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.appmanager_title, this);
    }

    /**
     * The activity passes itself to the title bar helper as the listener, and finish ends only
     * this screen.
     */
    @Override
    public void onTitleBack() {
        finish();
    }
}
