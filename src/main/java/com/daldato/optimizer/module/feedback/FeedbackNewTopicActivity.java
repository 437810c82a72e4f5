package com.daldato.optimizer.module.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import dxoptimizer.AppConfig2;
import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.TitleBarHelper;

/** A new feedback topic: the text typed is handed to an app of the user's choice (mail, messages). */
public class FeedbackNewTopicActivity extends BaseActivity implements BackPressListener, View.OnClickListener {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig2.layouts.feedback_new_topic);
        TitleBarHelper.initTitleBar(this, AppConfig2.ids.titlebar, AppConfig2.strings.feedback_new_topic_title, this);
        content = (EditText) findViewById(AppConfig2.ids.feedback_content);
        findViewById(AppConfig2.ids.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = content.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, getString(AppConfig2.strings.feedback_new_topic_title))
                .putExtra(Intent.EXTRA_TEXT, text);
        openActivity(Intent.createChooser(send, getString(AppConfig2.strings.feedback_new_topic_send)));
        finish();
    }

    @Override
    public void onBackClicked() {
        finish();
    }
}
