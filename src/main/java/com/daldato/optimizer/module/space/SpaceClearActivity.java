package com.daldato.optimizer.module.space;

import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.TitleBarHelper;

/**
 * The space cleaning screen that the home-screen shortcut opens: title bar with back and the trash
 * header.
 */
public class SpaceClearActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.space_clear);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.space_clear_page_title, this);
    }

    @Override
    public void onTitleBack() {
        finish();
    }
}
