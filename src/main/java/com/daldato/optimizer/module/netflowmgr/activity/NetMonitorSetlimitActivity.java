/*
 * Lets the user edit the monthly and daily mobile data limits held by NetflowSettings. onCreate
 * fills the two fields from the stored byte values, converted to whole megabytes. The save
 * button's onClick converts the typed megabytes back to bytes, stores both limits and closes the
 * screen. Text that is not a number keeps the screen open and shows an error toast.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.NetflowSettings;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.ToastUtils;

/** The monthly and daily mobile data limits (MB; empty means none) that the alarms use. */
public class NetMonitorSetlimitActivity extends BaseActivity implements BackPressListener, View.OnClickListener {
    /**
     * Bytes per megabyte; the fields show megabytes while NetflowSettings stores bytes.
     */
    private static final long MB = 1024L * 1024L;
    private NetflowSettings settings;
    private EditText monthEdit;
    private EditText dailyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_setlimit_activity);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.netflow_setlimit_title, this);
        settings = NetflowSettings.getInstance(this);
        monthEdit = (EditText) findViewById(R.id.limit_month);
        dailyEdit = (EditText) findViewById(R.id.limit_daily);
        // A limit of 0 or less counts as unset, so the field stays empty rather than showing 0.
        // Integer division drops any partial megabyte: 1572864 bytes (1.5 MB) shows as 1.
        if (settings.getMonthLimit() > 0) {
            monthEdit.setText(String.valueOf(settings.getMonthLimit() / MB));
        }
        if (settings.getDailyLimit() > 0) {
            dailyEdit.setText(String.valueOf(settings.getDailyLimit() / MB));
        }
        findViewById(R.id.limit_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            String month = monthEdit.getText().toString().trim();
            String daily = dailyEdit.getText().toString().trim();
            // An empty field stores 0, which onCreate then treats as no limit; "500" becomes 500 *
            // 1048576 = 524288000 bytes. Text such as "abc" or "1.5" throws before either setter
            // runs, so neither limit changes even if the other field was valid.
            long monthLimit = month.isEmpty() ? 0 : Long.parseLong(month) * MB;
            long dailyLimit = daily.isEmpty() ? 0 : Long.parseLong(daily) * MB;
            settings.setMonthLimit(monthLimit);
            settings.setDailyLimit(dailyLimit);
            ToastUtils.showToast(this, R.string.netflow_setlimit_saved, Toast.LENGTH_SHORT);
            finish();
        } catch (NumberFormatException e) {
            ToastUtils.showToast(this, R.string.netflow_setlimit_invalid, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
