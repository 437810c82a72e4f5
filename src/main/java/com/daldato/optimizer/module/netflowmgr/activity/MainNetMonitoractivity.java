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
import dxoptimizer.NetflowDataManager;
import dxoptimizer.NetflowFormatter;
import dxoptimizer.NetflowSettings;
import dxoptimizer.TrafficStats;
import dxoptimizer.TitleBarHelper;

/**
 * The traffic monitor: today's and this month's mobile data, the monthly limit and the wifi
 * total, and the traffic screens. "extra.from" tells where it was opened from (0: the alarm
 * notification).
 */
public class MainNetMonitoractivity extends BaseActivity implements BackPressListener {
    private static final Class<?>[] SCREENS = {NetMonitorDetailActivity.class, NetTrafficUsedByDateActivity.class,
            NetMonitorSetlimitActivity.class, NetflowCJSWActivity.class, AntiNetflowSettingsActivity.class};
    private TextView summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig2.layouts.netflow_list_activity);
        TitleBarHelper.initTitleBar(this, AppConfig2.ids.titlebar, AppConfig2.strings.netflow_main_title, this);
        summary = (TextView) findViewById(AppConfig2.ids.netflow_summary);
        ListView list = (ListView) findViewById(AppConfig2.ids.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(AppConfig2.reasons.netflow_main_entries)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openActivity(new Intent(MainNetMonitoractivity.this, SCREENS[position]));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        long limit = NetflowSettings.getInstance(this).getMonthLimit();
        summary.setText(getString(AppConfig2.strings.netflow_main_summary,
                NetflowFormatter.formatUsage(TrafficStats.getTodayNetflow(), false),
                NetflowFormatter.formatUsage(TrafficStats.getMonthNetflow(), false),
                limit > 0 ? NetflowFormatter.formatUsage(limit, false) : getString(AppConfig2.strings.netflow_no_limit),
                NetflowFormatter.formatUsage(NetflowDataManager.getWifiTotal(), false)));
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
