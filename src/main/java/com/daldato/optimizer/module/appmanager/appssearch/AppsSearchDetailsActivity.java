/*
 * Copies the app data, project name and taste flag from the launching intent into inherited fields
 * before the base class's onCreate runs, and finishes the activity when there is no intent.
 */
package com.daldato.optimizer.module.appmanager.appssearch;

import android.content.Intent;
import android.os.Bundle;

import dxoptimizer.AppDetailsBaseActivity;
import dxoptimizer.AppInfo;

public class AppsSearchDetailsActivity extends AppDetailsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadIntentExtras();
        super.onCreate(savedInstanceState);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            data = (AppInfo) intent.getSerializableExtra("extra.data");
            project = intent.getStringExtra("extra.project");

            isTaste = intent.getBooleanExtra("extra.is_taste", false);
        }
    }
}
