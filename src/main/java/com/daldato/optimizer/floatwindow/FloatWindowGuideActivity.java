/*
 * Activity that, on creation, shows a CustomDialog guiding the user to open the floating window.
 * The dialog has two buttons and a dismiss listener, each built with this activity. The static
 * accessors let those listener objects store a toast and a guide-shown flag on the activity.
 * onResume cancels any stored toast when the user comes back.
 */
package com.daldato.optimizer.floatwindow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BaseActivity;
import dxoptimizer.CustomDialog;
import dxoptimizer.GuideDismissListener;
import dxoptimizer.GuideOpenClickListener;
import dxoptimizer.GuideOpenedClickListener;

/**
 * 悬浮窗口的引导界面
 *
 */
public class FloatWindowGuideActivity extends BaseActivity {

    /**
     * Set from outside through setToast and cancelled in onResume; null until then.
     */
    private Toast toast;

    /**
     * Read and written only through the static accessors.
     */
    private boolean guideShown = false;

    /**
     * Returns the given toast, so the caller can store it and use it in one expression.
     */
    public static Toast setToast(FloatWindowGuideActivity activity, Toast toast) {
        activity.toast = toast;
        return toast;
    }

    public static boolean isGuideShown(FloatWindowGuideActivity activity) {
        return activity.guideShown;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setGuideShown(FloatWindowGuideActivity activity, boolean guideShown) {
        activity.guideShown = guideShown;
        return guideShown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showGuide();
    }

    /**
     * Runs on every onCreate, so a recreated activity builds and shows a fresh dialog.
     */
    private void showGuide() {
        final CustomDialog fwDialog = new CustomDialog(this);
        fwDialog.setTitle(R.string.fw_guide_title);
        View content = LayoutInflater.from(this).inflate(R.layout.float_window_guide,
                null);
        fwDialog.setContentView(content);
        fwDialog.setNegativeButton(R.string.fw_guide_opened, new GuideOpenedClickListener(
                FloatWindowGuideActivity.this));
        fwDialog.setPositiveButton(R.string.fw_guide_open, new GuideOpenClickListener(
                FloatWindowGuideActivity.this));
        fwDialog.setOnDismissListener(new GuideDismissListener(FloatWindowGuideActivity.this));
        fwDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when no toast was stored, in which case there is nothing to cancel.
        if (toast != null) {
            toast.cancel();
        }
    }

}
