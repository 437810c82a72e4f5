package com.daldato.optimizer;

import android.os.Bundle;
import android.view.WindowManager;

import dxoptimizer.AppConfig2;
import dxoptimizer.BaseActivity;
import dxoptimizer.BackPressListener;
import dxoptimizer.TitleBarHelper;

public class UserPlanDetailsActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so this screen has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(AppConfig2.layoutResources.user_plan_details);

        // This activity is its own back listener, so the title-bar back button just finishes it.
        TitleBarHelper.initTitleBar(this, AppConfig2.idResources.titlebar,
                AppConfig2.stringResources.user_plan_title, this);
    }

    @Override
    public void onBackClick() {
        finish();
    }
}
