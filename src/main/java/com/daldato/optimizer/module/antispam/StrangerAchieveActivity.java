/*
 * Shows the stranger-number achievement screen: a help-count wheel and a list of items, both
 * rebuilt by updateViews from data it loads afresh through AntispamManager on every call.
 * Refreshes come from the title-bar button, which starts an AchieveRefreshTask, and from a
 * broadcast receiver that is registered only while the activity is resumed. The requesting flag
 * keeps a second task from starting while one runs. The static setRequesting and refresh helpers
 * let other classes clear that flag and redraw the views.
 */
package com.daldato.optimizer.module.antispam;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.antispam.ui.WheelView;
import com.daldato.optimizer.ui.DXPageBottomButton;

import dxoptimizer.AchieveAdapter;
import dxoptimizer.AchieveBackListener;
import dxoptimizer.AchieveData;
import dxoptimizer.AchieveRefreshTask;
import dxoptimizer.AntispamManager;
import dxoptimizer.BaseActivity;
import dxoptimizer.RefreshReceiver;
import dxoptimizer.ReportClickListener;
import dxoptimizer.TitleBarHelper;

public class StrangerAchieveActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = StrangerAchieveActivity.class.getSimpleName();

    private ImageButton refreshButton;

    private RefreshReceiver refreshReceiver;

    private ListView achieveListView;

    private TextView emptyView;

    private WheelView helpCountWheel;

    private DXPageBottomButton reportButton;

    private AchieveData achieveData;

    private AchieveAdapter achieveAdapter;

    /**
     * True while a refresh task is in flight; onClick sets it and setRequesting clears it from
     * outside.
     */
    private boolean requesting = false;

    public static void refresh(StrangerAchieveActivity activity) {
        activity.updateViews();
    }

    public static boolean setRequesting(StrangerAchieveActivity activity, boolean requesting) {
        activity.requesting = requesting;
        return requesting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antispam_stranger_achieve);
        initViews();
    }

    private void initViews() {
        refreshButton = TitleBarHelper.create(this, R.id.title_bar, R.string.antispam_stranger_achieve_title,
                new AchieveBackListener(this));
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setImageResource(R.drawable.antispam_achieve_refresh);
        refreshButton.setOnClickListener(this);

        helpCountWheel = (WheelView) findViewById(R.id.help_count);
        achieveListView = (ListView) findViewById(R.id.achieve_info);
        emptyView = (TextView) findViewById(R.id.achieve_empty);

        reportButton = (DXPageBottomButton) findViewById(R.id.report);
        reportButton.setText(getResources().getString(R.string.antispam_number_report));
        reportButton.setOnClickListener(new ReportClickListener(this));

        achieveAdapter = new AchieveAdapter(this, null);

        achieveListView.setAdapter(achieveAdapter);

        // Runs last because it touches the list, the empty view and the wheel found above.
        updateViews();
    }

    @Override
    public void onClick(View v) {
        if (refreshButton == v) {
            // A tap while requesting is true is ignored, so this button never starts a second
            // AchieveRefreshTask while one runs.
            if (!requesting) {
                requesting = true;
                new AchieveRefreshTask(this, null).execute();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is created once and reused across resume cycles; registering here and
        // unregistering in onPause keeps the two calls paired.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver(this, null);
        }
        registerReceiver(refreshReceiver, new IntentFilter(
                "com.daldato.optimizer.engine.action.ANTISPAM_ACHIEVE_REFRESH"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    private void updateViews() {
        /*
         * Load achieve data.
         */
        achieveData = AntispamManager.getInstance().getAchieveLoader(getApplicationContext())
                .load();

        /*
         * Show stranger list.
         */
        if (achieveData.getItems().size() == 0) {
            // Empty view
            emptyView.setVisibility(View.VISIBLE);
            achieveListView.setVisibility(View.GONE);
        } else {
            // Items reach the adapter only in the non-empty case, so after the data empties the
            // hidden adapter still holds its previous items.
            achieveAdapter.setItems(achieveData.getItems());

            emptyView.setVisibility(View.GONE);
            achieveListView.setVisibility(View.VISIBLE);
        }

        /*
         * Update helps wheel.
         */
        if (!helpCountWheel.isScrolling()) {
            // The count is capped at 9999999, the largest seven-digit value, so 12345678 shows as
            // 9999999; while the wheel is scrolling the update is skipped and waits for a later
            // call.
            int value = achieveData.helpCount > 9999999 ? 9999999 : achieveData.helpCount;
            helpCountWheel.setValue(value);
        }
    }
}
