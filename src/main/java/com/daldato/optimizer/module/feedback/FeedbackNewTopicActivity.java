package com.daldato.optimizer.module.feedback;

import android.os.Bundle;

import dxoptimizer.AppConfig2;
import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.TitleBarHelper;

/** A new feedback topic, opened through the netflow interface service. */
public class FeedbackNewTopicActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig2.layouts.fragment_activity);
        TitleBarHelper.initTitleBar(this, AppConfig2.ids.titlebar, AppConfig2.strings.feedback_new_topic_title, this);
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
