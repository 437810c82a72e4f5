package com.daldato.optimizer.module.netflowmgr.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dxoptimizer.AppConfig2;
import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.NetFlowDates;
import dxoptimizer.NetflowDataManager;
import dxoptimizer.NetflowFormatter;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.TrafficStats;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** This month's data use day by day (newest first). */
public class NetTrafficUsedByDateActivity extends BaseActivity implements BackPressListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig2.layouts.netflow_list_activity);
        TitleBarHelper.initTitleBar(this, AppConfig2.ids.titlebar, AppConfig2.strings.netflow_by_date_title, this);
        ((TextView) findViewById(AppConfig2.ids.netflow_summary)).setText(getString(
                AppConfig2.strings.netflow_month_used, NetflowFormatter.formatUsage(TrafficStats.getMonthNetflow(), false)));
        long today = NetFlowDates.getToday();
        int count = (int) Math.round((today - NetFlowDates.monthStart(today)) / 86400000.0) + 1;
        long[][] usage = NetflowDataManager.getDailyUsage(this, count);
        List<String> rows = new ArrayList<String>();
        DateFormat format = DateFormat.getDateInstance();
        for (int i = count - 1; i >= 0; i--) {
            long day = NetFlowDates.addDays(today, i - count + 1);
            rows.add(getString(AppConfig2.strings.netflow_usage_row, format.format(new Date(day)),
                    NetflowFormatter.formatUsage(usage[i][0], false), NetflowFormatter.formatUsage(usage[i][1], false)));
        }
        ListView list = (ListView) findViewById(AppConfig2.ids.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
