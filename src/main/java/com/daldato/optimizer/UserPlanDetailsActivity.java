/*
 * Shows the user plan details layout full screen, with a title bar whose back control is routed
 * through this activity as BackPressListener to onBackClick, which finishes it.
 */
package com.daldato.optimizer;

import android.os.Bundle;
import android.view.WindowManager;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BaseActivity;
import dxoptimizer.BackPressListener;
import dxoptimizer.TitleBarHelper;

public class UserPlanDetailsActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the full-screen flag on this activity's window only, before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_plan_details);

        TitleBarHelper.initTitleBar(this, R.id.titlebar,
                R.string.user_plan_title, this);
    }

    @Override
    public void onBackClick() {
        finish();
    }
}
