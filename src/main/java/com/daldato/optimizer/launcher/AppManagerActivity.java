package com.daldato.optimizer.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;
import com.daldato.optimizer.module.appmanager.replace.ReplaceAppActivity;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.TitleBarHelper;

/** The app manager: opens the app search and the official-version replacement. */
public class AppManagerActivity extends BaseActivity implements View.OnClickListener, BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appmanager_main);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.appmanager_title, this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.replace_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        launchActivity(new Intent(this, v.getId() == R.id.search_btn ? AppsSearchActivity.class
                : ReplaceAppActivity.class));
    }

    @Override
    public void onTitleBack() {
        finish();
    }
}
