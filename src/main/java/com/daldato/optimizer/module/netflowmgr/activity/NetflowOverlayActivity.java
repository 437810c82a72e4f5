/*
 * A floating panel showing today's and this month's mobile data use, plus what is left of the
 * monthly limit when one is set. The static sShown holds the activity only between onResume and
 * onPause. As a result, onNetworkChanged refreshes the panel only while it is in the foreground
 * and does nothing otherwise. A tap on the text finishes the activity.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.NetflowFormatter;
import dxoptimizer.NetflowSettings;
import dxoptimizer.TrafficStats;

/**
 * A small floating panel with today's and this month's mobile data; a network change refreshes
 * the open panel. A tap closes it.
 */
public class NetflowOverlayActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onResume and cleared in onPause; it is static so the static network-change hook can
     * reach the live instance.
     */
    private static NetflowOverlayActivity sShown;
    private TextView usageText;

    public static void onNetworkChanged(Context context, Intent intent) {
        if (sShown != null) {
            sShown.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_overlay_activity);
        usageText = (TextView) findViewById(R.id.netflow_overlay_usage);
        usageText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sShown = this;
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sShown = null;
    }

    private void refresh() {
        long limit = NetflowSettings.getInstance(this).getMonthLimit();
        long month = TrafficStats.getMonthNetflow();
        String text = getString(R.string.netflow_overlay_usage,
                NetflowFormatter.formatUsage(TrafficStats.getTodayNetflow(), false),
                NetflowFormatter.formatUsage(month, false));
        if (limit > 0) {
            // The remainder is clamped at 0, so a month's use of 1.2 GB against a 1 GB limit shows
            // 0 left rather than a negative amount.
            text += "\n" + getString(R.string.netflow_overlay_left,
                    NetflowFormatter.formatUsage(Math.max(0, limit - month), false));
        }
        usageText.setText(text);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
