/*
 * Shows the payment security screen in the shared fragment_activity layout under a titled bar;
 * onTitleBack finishes the activity.
 */
package com.daldato.optimizer.module.paysecurity;

import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.TitleBarHelper;

/** Payment security: the screen its lists go back to from a notification. */
public class PaySecurityActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        // The title bar gets this activity as its back listener, so its back action reaches
        // onTitleBack below.
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.paysecurity_title, this);
    }

    @Override
    public void onTitleBack() {
        finish();
    }
}
