/*
 * Shows the brands update float layout, then posts a CoverHideTask, given this activity, to run on
 * the cover view five seconds after creation.
 */
package com.daldato.optimizer.update;

import android.os.Bundle;
import android.view.View;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BaseActivity;
import dxoptimizer.CoverHideTask;

public class BrandsWarnDialogActivity extends BaseActivity {

    private View coverView;
    private final long delayMillis = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brands_update_float_layout);
        coverView = findViewById(R.id.flow_window_cover);

        // The task is queued on the cover view's own message queue, so it runs on the main thread
        // once the delay passes; the view must be found first or this call fails.
        coverView.postDelayed(new CoverHideTask(BrandsWarnDialogActivity.this), delayMillis);
    }

}
