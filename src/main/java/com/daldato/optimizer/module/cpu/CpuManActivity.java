/*
 * Shows the CPU adjustment fragment under a title bar with a back icon. If RootUtils reports the
 * device as unsupported, the activity closes before it builds any view. Back from the adjustment
 * fragment closes the screen, and back from any other fragment name returns to the adjustment
 * fragment.
 */
package com.daldato.optimizer.module.cpu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.daldato.optimizer.channel.R;

import dxoptimizer.CpuAdjustFragment;
import dxoptimizer.FragmentHostActivity;
import dxoptimizer.RootUtils;
import dxoptimizer.TitleBarHelper;

public class CpuManActivity extends FragmentHostActivity implements
        View.OnClickListener {
    private ImageButton titleBackButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The support check runs before any fragment or title bar is created, so an unsupported
        // device finishes without inflating the CPU views.
        if (!RootUtils.isSupported(this)) {
            finish();
            return;
        }

        // Passing null leaves fragmentName as it is, and initViews then runs only when that name
        // is "CpuAdjustFragment".
        switchFragment(null);
    }

    @Override
    protected String getFragmentName() {
        return "CpuAdjustFragment";
    }

    private void switchFragment(String name) {
        if (name != null) {
            fragmentName = name;
        }

        if (fragmentName.equals("CpuAdjustFragment")) {
            initViews();
        }
    }

    private void initViews() {
        addFragment(R.id.fragment, "CpuAdjustFragment", CpuAdjustFragment.class);
        titleBackButton = TitleBarHelper.createTitleBarWithIcon(this, R.id.titlebar, R.drawable.titlebar_logo_back,
                R.string.toolbox_cpumanger, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    public void onClick(View v) {
        // A click on the title bar icon does nothing here; leaving the screen goes through
        // onTitleBarBack.
        if (v == titleBackButton) {
        }
    }

    @Override
    public void onTitleBarBack() {
        // Only the adjustment fragment counts as the top level, so any other name falls back to it
        // instead of closing.
        if (fragmentName.equals("CpuAdjustFragment")) {
            finish();
        } else {
            switchFragment("CpuAdjustFragment");
        }
    }

}
