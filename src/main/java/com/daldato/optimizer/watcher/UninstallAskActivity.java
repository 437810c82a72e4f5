/*
 * Shows a title-less screen for the package named by the "uninstall_pkg" extra. The screen lists
 * the uninstall_ask_reasons string array in a random order through a ReasonAdapter, with OK and
 * cancel buttons whose listeners receive this activity. Without the extra, the activity finishes
 * at once and no layout is set. The public adapter field and getPendingPkg let code outside this
 * class read the list state and the package name.
 */
package com.daldato.optimizer.watcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.daldato.optimizer.channel.R;

import dxoptimizer.OkClickListener;
import dxoptimizer.CancelClickListener;
import dxoptimizer.ReasonAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UninstallAskActivity extends Activity {
    Button okButton, cancelButton;
    ListView listView;
    public ReasonAdapter adapter;
    private String pkgName;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pkgName = getIntent().getStringExtra("uninstall_pkg");
        if (pkgName == null) {
            finish();
        } else {
            // requestWindowFeature must come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.uninstall_ask);
            listView = (ListView) findViewById(R.id.uninstall_ask_listView);
            adapter = new ReasonAdapter(this, loadReasons());
            listView.setAdapter(adapter);

            okButton = (Button) findViewById(R.id.uninstall_ok);
            okButton.setOnClickListener(new OkClickListener(UninstallAskActivity.this));

            cancelButton = (Button) findViewById(R.id.uninstall_cancel);
            cancelButton.setOnClickListener(new CancelClickListener(UninstallAskActivity.this));
        }
    }
    
    public static void skipPowerManager(Context context, String pkgName) {
    	if ("com.daldato.powermanager".equals(pkgName)) {
    	}
    }
    
    /**
     * Arrays.asList gives a fixed-size list backed by the array; shuffle only swaps elements, so
     * it works here, and each creation gets a new order.
     */
    private List loadReasons() {
        Resources res = getResources();
        List reasonList = Arrays.asList(res.getStringArray(R.array.uninstall_ask_reasons));
        Collections.shuffle(reasonList);

        return reasonList;
    }
	/**
	 * Returns null only for an activity that finished for lack of the extra.
	 */
	public static String getPendingPkg(UninstallAskActivity activity) {
		return activity.pkgName;
	}
}
