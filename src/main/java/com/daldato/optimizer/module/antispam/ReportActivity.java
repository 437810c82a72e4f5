/*
 * Hosts the report screens as fragments. onCreate reads the "tab" extra, and only the value
 * "AddReport" adds AddReportFragment into the fragment container and builds the title bar. Any
 * other value leaves the screen without a fragment.
 */
package com.daldato.optimizer.module.antispam;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.daldato.optimizer.channel.R;

import dxoptimizer.AddReportFragment;
import dxoptimizer.FragmentHostActivity;
import dxoptimizer.TitleBarHelper;

public class ReportActivity extends FragmentHostActivity {
    private ImageButton titleBarButton;
    private String currentTab = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String tab = getIntent().getStringExtra("tab");

        handleTab(tab);
    }

    private void handleTab(String tab) {
        // This string must match the "tab" extra that ReportDialogActivity puts on the intent when
        // it opens this screen.
        if ("AddReport".equals(tab)) {
            //决定加载哪一个Fragment
            showAddReportFragment();
        }

        if (tab != currentTab) {
            currentTab = tab;
        }
    }

    private void showAddReportFragment() {
        addFragment(R.id.fragment, "AddReport", AddReportFragment.class);
        //顶部的title
        titleBarButton = TitleBarHelper.create(this, R.id.titlebar, R.drawable.titlebar_logo_back,
                R.string.antispam_report_add_report_title, this);
        // The button that TitleBarHelper returns is hidden on this screen.
        titleBarButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    protected String getTabName() {
        return "AddReport";
    }

    @Override
    public void onBack() {
        // Back handling only closes the activity.
        finish();
    }
}
