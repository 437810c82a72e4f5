/*
 * Shows a root permission request screen whose allow button is handled by RootAllowClickListener.
 * launchIfAllowed opens it only when RootHelper allows a root request and root is not already
 * granted.
 */
package com.daldato.optimizer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.RootAllowClickListener;
import dxoptimizer.RootHelper;
import dxoptimizer.RootRequestBackTask;
import dxoptimizer.TaskScheduler;

public class RootPermissionRequestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_permission_request);
        findViewById(R.id.allow).setOnClickListener(new RootAllowClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity first; RootRequestBackTask, which holds
        // this activity, then runs 2000 ms later.
        super.onBackPressed();
        TaskScheduler.postDelayed(new RootRequestBackTask(this), 2000L);
    }

    public static void launchIfAllowed(Context context) {
        if (RootHelper.canRequestRoot(context) && !RootHelper.isRootGranted()) {
            // No new-task flag is added, so the context passed in needs to be an Activity.
            Intent intent = new Intent(context, RootPermissionRequestActivity.class);
            context.startActivity(intent);
        }
    }
}
