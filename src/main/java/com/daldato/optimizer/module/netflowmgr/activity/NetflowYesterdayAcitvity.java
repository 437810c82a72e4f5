/*
 * Shows a dialog-style activity with two figures for traffic saved: yesterday's and this month's
 * totals from TrafficStats, each divided by 5 before formatting. onCreate sets the title, builds
 * the dialog views, reports an event and then shows the dialog. A new intent to a running instance
 * recomputes both figures without rebuilding the dialog.
 */
package com.daldato.optimizer.module.netflowmgr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.TrafficStats;
import dxoptimizer.BaseActivity;
import dxoptimizer.YesterdayOkListener;
import dxoptimizer.YesterdayCloseListener;
import dxoptimizer.YesterdayDismissListener;
import dxoptimizer.NetflowFormatter;
import dxoptimizer.CustomDialog;
import dxoptimizer.NotificationBuilder;
import dxoptimizer.StatsReporter;
import dxoptimizer.BackPressListener;

public class NetflowYesterdayAcitvity extends BaseActivity implements BackPressListener{
	private CustomDialog dialog;
	private LinearLayout contentView;
	private TextView savedYesterdayView;
	private TextView savedMonthView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationBuilder.setupTitle(this, R.string.netflow_yesterday_title);
        initViews();
        // The event is reported once per creation, not on each new intent.
        StatsReporter.getInstance(this).reportEvent("anf", "enc", 1);
        // The dialog is shown only after initViews has filled in both figures.
        dialog.show();
    }
	
	private void initViews(){
    	if(dialog == null){
    		dialog = new CustomDialog(this);
    	}
		// Inflated with no parent, then installed as the whole content of the dialog.
		contentView = (LinearLayout) dialog.getLayoutInflater().inflate(R.layout.netflow_yesterday_activity, null);
		dialog.setContentView(contentView);
		dialog.setTitle(R.string.netflow_yesterday_title);
		// The OK action is set through setOkListener, while the close button gets its own listener
		// and label.
		dialog.setOkListener(new YesterdayOkListener(this));
    	dialog.setNegativeButton(R.string.netflow_close, new YesterdayCloseListener(this));
    	dialog.setOnDismissListener(new YesterdayDismissListener(this));
		savedYesterdayView = (TextView) contentView.findViewById(R.id.netflow_yesterday_save);
		savedMonthView = (TextView) contentView.findViewById(R.id.netflow_current_month_save);
		// The saved amount is one fifth of the total; for example a yesterday total of 5000
		// becomes 1000 before formatting.
		savedYesterdayView.setText(NetflowFormatter.formatSize(TrafficStats.getYesterdayNetflow() / 5, false));
		savedMonthView.setText(NetflowFormatter.formatSize(TrafficStats.getMonthNetflow() / 5, false));
	}
	
	@Override
	public void onBackClicked() {
		finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same one-fifth calculation as in initViews, so the figures reflect totals at the time of
		// the new intent.
		savedYesterdayView.setText(NetflowFormatter.formatSize(TrafficStats.getYesterdayNetflow() / 5, false));
		savedMonthView.setText(NetflowFormatter.formatSize(TrafficStats.getMonthNetflow() / 5, false));
	}
}
