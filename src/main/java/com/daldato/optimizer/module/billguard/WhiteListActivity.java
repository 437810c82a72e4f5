/*
 * Lists the installed apps as a multiple-choice list and keeps their ticks in step with the
 * ExcludedPackages set. The packages list and the shown labels are filled in the same order, so a
 * list position is also an index into packages. Ticks start from the stored set, and each tap
 * writes that row's new state back at once.
 */
package com.daldato.optimizer.module.billguard;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.ExcludedPackages;
import dxoptimizer.TitleBarHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.daldato.optimizer.channel.R;

/** The trust list: ticked apps are left out of the background traffic alarms and the night list. */
public class WhiteListActivity extends BaseActivity implements BackPressListener {
    private final List<String> packages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_list_activity);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.billguard_whitelist_title, this);
        ((TextView) findViewById(R.id.netflow_summary)).setText(R.string.billguard_whitelist_summary);
        final ExcludedPackages trusted = ExcludedPackages.getInstance(this);
        HashSet trustedPackages = trusted.getPackages();
        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<String>();
        for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
            // System apps and this app itself are left off the list.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !ai.packageName.equals(getPackageName())) {
                packages.add(ai.packageName);
                labels.add(ai.loadLabel(pm).toString());
            }
        }
        final ListView list = (ListView) findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        // A stored package that is no longer installed has no row and stays untouched in the set.
        for (int i = 0; i < packages.size(); i++) {
            list.setItemChecked(i, trustedPackages.contains(packages.get(i)));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has already flipped the tick when this runs, so isItemChecked gives the
                // new state.
                trusted.setExcluded(packages.get(position), list.isItemChecked(position));
            }
        });
    }

    @Override
    public void onBackClicked() {
        // Ends only this screen.
        finish();
    }
}
