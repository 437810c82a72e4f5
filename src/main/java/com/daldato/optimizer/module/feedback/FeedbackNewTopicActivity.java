/*
 * Shows the new feedback topic screen under a title bar whose back action ends it.
 */
package com.daldato.optimizer.module.feedback;

import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.TitleBarHelper;

/** A new feedback topic, opened through the netflow interface service. */
public class FeedbackNewTopicActivity extends BaseActivity implements BackPressListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        TitleBarHelper.initTitleBar(this, R.id.titlebar, R.string.feedback_new_topic_title, this);
    }

    @Override
    public void onBackClicked() {
        // The activity passes itself to the title bar helper as the listener, and finish closes
        // only this screen.
        finish();
    }
}
