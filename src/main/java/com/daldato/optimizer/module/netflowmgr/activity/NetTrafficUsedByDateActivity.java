/*
 * Lists this month's data use with one row per day, newest first, under a header showing the
 * month's total. It counts the days from the month start through today and asks NetflowDataManager
 * for that many per-day usage pairs. Each pair becomes a row with the date and two formatted
 * amounts.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

import com.daldato.optimizer.channel.R;

/** This month's data use day by day (newest first). */
public class NetTrafficUsedByDateActivity extends BaseActivity implements BackPressListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_list_activity);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.netflow_by_date_title, this);
        ((TextView) findViewById(R.id.netflow_summary)).setText(getString(
                R.string.netflow_month_used, NetflowFormatter.formatUsage(TrafficStats.getMonthNetflow(), false)));
        long today = NetFlowDates.getToday();
        // Days from the month start to today, inclusive. Rounding absorbs a day that is an hour
        // longer or shorter than 86400000 ms. If today is the 5th, the difference is 4 days, plus
        // 1 gives 5.
        int count = (int) Math.round((today - NetFlowDates.monthStart(today)) / 86400000.0) + 1;
        long[][] usage = NetflowDataManager.getDailyUsage(this, count);
        List<String> rows = new ArrayList<String>();
        DateFormat format = DateFormat.getDateInstance();
        // Walks the usage array from its last index down, so index count-1 is today (offset 0) and
        // index 0 is the month start (offset -(count-1)). With count 5, i=4 is today and i=0 is
        // four days back. Columns 0 and 1 of each entry fill the row's two amounts.
        for (int i = count - 1; i >= 0; i--) {
            long day = NetFlowDates.addDays(today, i - count + 1);
            rows.add(getString(R.string.netflow_usage_row, format.format(new Date(day)),
                    NetflowFormatter.formatUsage(usage[i][0], false), NetflowFormatter.formatUsage(usage[i][1], false)));
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
