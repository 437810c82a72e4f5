/*
 * Hosts the bank-app update list fragment under the pay-security title bar. onCreate records
 * whether the launch came from a notification, writes the update-list filter value 2 into the
 * launching intent, starts an update check, then adds the fragment and cancels notification 51. A
 * notification launch also reports stats events, and the title-bar back action then brings
 * PaySecurityActivity to the front before finishing.
 */
package com.daldato.optimizer.module.paysecurity;

import android.content.Intent;
import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BankUpdateFragment;
import dxoptimizer.FragmentHostActivity;
import dxoptimizer.BackPressListener;
import dxoptimizer.NotificationBuilder;
import dxoptimizer.StatsReporter;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.UpdateChecker;

public class BankUpdateListActivity extends FragmentHostActivity implements
        BackPressListener {

    private boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        fromNotification = intent.getBooleanExtra(
                "extra.from_notification", false);

        // Written before initViews adds the fragment, so anything that reads this activity's
        // intent from then on sees the filter value.
        intent.putExtra("extra.update_app_list_filter", 2);

        setIntent(intent);

        UpdateChecker.getInstance(this).check();

        initViews();

        if (fromNotification) {
            StatsReporter.getInstance(this).reportEvent("ps", "baupcl", 1);
            StatsReporter.getInstance(this).flush();
            StatsReporter.getInstance(this).reportEvent("class", "act2", 1);
        }
    }

    private void initViews() {
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.official_paysecurity_header_text,
                this);

        addFragment(R.id.fragment, "bank_app_update", BankUpdateFragment.class);

        // Runs on every creation, whether or not the launch came from the notification.
        NotificationBuilder.cancel(this, 51);
    }

    @Override
    public void onTitleBack() {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing PaySecurityActivity in the task is brought
        // forward and the activities above it are removed; otherwise a new one is started.
        if (fromNotification) {
            Intent intent = new Intent();
            intent.setClass(this, PaySecurityActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // Only the title-bar back goes through onTitleBack; the system back key takes the default
        // path and skips the notification redirect.
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    protected String getFragmentTag() {
        return "bank_app_update";
    }
}
