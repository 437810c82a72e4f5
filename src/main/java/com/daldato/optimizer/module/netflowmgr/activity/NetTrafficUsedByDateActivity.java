package com.daldato.optimizer.module.netflowmgr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

/** This month's data use day by day (newest first); a day opens its per-app detail. */
public class NetTrafficUsedByDateActivity extends BaseActivity implements BackPressListener {
    private final List<long[]> days = new ArrayList<long[]>();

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
            days.add(new long[] {day, usage[i][0] + usage[i][1]});
            rows.add(getString(AppConfig2.strings.netflow_usage_row, format.format(new Date(day)),
                    NetflowFormatter.formatUsage(usage[i][0], false), NetflowFormatter.formatUsage(usage[i][1], false)));
        }
        ListView list = (ListView) findViewById(AppConfig2.ids.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openActivity(new Intent(NetTrafficUsedByDateActivity.this, NetTrafficUsedDetailByDateActivity.class)
                        .putExtra("date", days.get(position)[0]).putExtra("total", days.get(position)[1]));
            }
        });
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
