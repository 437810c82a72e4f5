package com.daldato.optimizer.module.netflowmgr.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dxoptimizer.AppConfig2;
import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.NetFlowDates;
import dxoptimizer.NetflowAppEntry;
import dxoptimizer.NetflowDataManager;
import dxoptimizer.NetflowFormatter;
import dxoptimizer.TitleBarHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One day's data use per app; the caller hands the day ("date", ms) and its total ("total", bytes). */
public class NetTrafficUsedDetailByDateActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig2.layouts.netflow_list_activity);
        long date = NetFlowDates.dayStart(getIntent().getLongExtra("date", System.currentTimeMillis()));
        String day = DateFormat.getDateInstance().format(new Date(date));
        TitleBarHelper.initTitleBarWithText(this, AppConfig2.ids.titlebar, day, this);
        ((TextView) findViewById(AppConfig2.ids.netflow_summary)).setText(getString(AppConfig2.strings.netflow_day_total,
                day, NetflowFormatter.formatUsage(getIntent().getLongExtra("total", 0), false)));
        List<String> rows = new ArrayList<String>();
        for (NetflowAppEntry e : NetflowDataManager.getAppUsage(this, date)) {
            rows.add(getString(AppConfig2.strings.netflow_usage_row, e.label,
                    NetflowFormatter.formatUsage(e.mobile, false), NetflowFormatter.formatUsage(e.wifi, false)));
        }
        ((ListView) findViewById(AppConfig2.ids.list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
