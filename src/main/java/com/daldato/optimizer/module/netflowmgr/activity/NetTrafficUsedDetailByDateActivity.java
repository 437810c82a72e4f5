/*
 * Shows one day's data use per app. The "date" extra (now if absent) is cut to the start of its
 * day and titles the screen. The "total" extra, 0 if absent, fills the header as given rather than
 * being summed from the rows. Each NetflowAppEntry from NetflowDataManager becomes a row with its
 * label and its mobile and Wi-Fi amounts.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

import com.daldato.optimizer.channel.R;

/** One day's data use per app; the caller hands the day ("date", ms) and its total ("total", bytes). */
public class NetTrafficUsedDetailByDateActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_list_activity);
        // The same day-start value drives the title, the header and the getAppUsage query, so any
        // time within a day yields the same screen.
        long date = NetFlowDates.dayStart(getIntent().getLongExtra("date", System.currentTimeMillis()));
        String day = DateFormat.getDateInstance().format(new Date(date));
        TitleBarHelper.initTitleBarWithText(this, R.id.titlebar, day, this);
        ((TextView) findViewById(R.id.netflow_summary)).setText(getString(R.string.netflow_day_total,
                day, NetflowFormatter.formatUsage(getIntent().getLongExtra("total", 0), false)));
        List<String> rows = new ArrayList<String>();
        for (NetflowAppEntry e : NetflowDataManager.getAppUsage(this, date)) {
            rows.add(getString(R.string.netflow_usage_row, e.label,
                    NetflowFormatter.formatUsage(e.mobile, false), NetflowFormatter.formatUsage(e.wifi, false)));
        }
        ((ListView) findViewById(R.id.list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
