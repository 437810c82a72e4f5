/*
 * Edits the six memory thresholds (in MB) of one preset picked by the "mode" extra, using a seek
 * bar and a label for each threshold. loadMode fills the bars from
 * MemoryMgrActivity.loadModeValues, and Reset shows the built-in preset again without saving it.
 * Apply needs root: if root is missing it requests it, and onRootResult posts to the handler. When
 * root is present, the bar values are stored as JSON under the mode's name in the shared
 * "optimaze_memory" prefs, and the activity returns RESULT_OK with the mode so the list screen can
 * reload and write it.
 */
package com.daldato.optimizer.module.memorymgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.EditorUtils;
import dxoptimizer.LevelLogger;
import dxoptimizer.MemoryHandler;
import dxoptimizer.MemoryPreset;
import dxoptimizer.MemorySeekBarListener;
import dxoptimizer.RootResultListener;
import dxoptimizer.RootUtils;
import dxoptimizer.TitleBarHelper;

import org.json.JSONException;

public class MemoryDetailsActivity extends BaseActivity implements
        View.OnClickListener, RootResultListener, BackPressListener {
    private SharedPreferences prefs;
    private TextView introduceText;
    private TextView foregroundText;
    private TextView backgroundText;
    private TextView visibleText;
    private TextView invisibleText;
    private TextView emptyText;
    private TextView providerText;
    private SeekBar foregroundSeekBar;
    private SeekBar backgroundSeekBar;
    private SeekBar visibleSeekBar;
    private SeekBar invisibleSeekBar;
    private SeekBar emptySeekBar;
    private SeekBar providerSeekBar;
    private Button leftButton;
    private Button midButton;
    private Button rightButton;
    /**
     * Index into the memory string arrays and into MemoryMgrActivity's mode names; 0 is the
     * read-only kernel default.
     */
    private int mode;
    /**
     * Six values in the order foreground, background, visible, invisible, empty, provider, as
     * loaded when the screen opened.
     */
    private int[] defaultValues;
    /**
     * One listener is shared by all six bars; the tag set in initViews pairs each bar with its own
     * label.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new MemorySeekBarListener(
            this);
    private Handler handler = new MemoryHandler(this);
    /**
     * Built once in loadMode; saveSettings writes the current bar positions into it before it is
     * saved.
     */
    private MemoryPreset settings;

    /**
     * Static entry point that lets other classes reach the private applyOptimize.
     */
    public static void callApplyOptimize(MemoryDetailsActivity activity, boolean requestRoot) {
        activity.applyOptimize(requestRoot);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.optimize_memory_detail);
        prefs = getSharedPreferences("optimaze_memory", Context.MODE_PRIVATE);
        initViews();
        // loadMode disables bars and writes into views, so initViews must have looked them up
        // first.
        loadMode();
    }

    private void initViews() {
        introduceText = (TextView) findViewById(R.id.memory_detail_introduce);
        foregroundText = (TextView) findViewById(R.id.Optimize_memory_detail_foreground);
        backgroundText = (TextView) findViewById(R.id.Optimize_memory_detail_background);
        visibleText = (TextView) findViewById(R.id.Optimize_memory_detail_visible);
        invisibleText = (TextView) findViewById(R.id.Optimize_memory_detail_invisible);
        emptyText = (TextView) findViewById(R.id.Optimize_memory_detail_empty);
        providerText = (TextView) findViewById(R.id.Optimize_memory_detail_provider);

        foregroundSeekBar = (SeekBar) findViewById(R.id.Optimize_memory_detail_seekbar_foreground);
        backgroundSeekBar = (SeekBar) findViewById(R.id.Optimize_memory_detail_seekbar_background);
        visibleSeekBar = (SeekBar) findViewById(R.id.Optimize_memory_detail_seekbar_visible);
        invisibleSeekBar = (SeekBar) findViewById(R.id.Optimize_memory_detail_seekbar_invisible);
        emptySeekBar = (SeekBar) findViewById(R.id.Optimize_memory_detail_seekbar_empty);
        providerSeekBar = (SeekBar) findViewById(R.id.Optimize_memory_detail_seekbar_provider);

        // Each bar carries the TextView that shows its value, so the shared listener can tell the
        // six bars apart.
        foregroundSeekBar.setTag(foregroundText);
        backgroundSeekBar.setTag(backgroundText);
        visibleSeekBar.setTag(visibleText);
        invisibleSeekBar.setTag(invisibleText);
        emptySeekBar.setTag(emptyText);
        providerSeekBar.setTag(providerText);

        foregroundSeekBar.setOnSeekBarChangeListener(seekBarListener);
        backgroundSeekBar.setOnSeekBarChangeListener(seekBarListener);
        invisibleSeekBar.setOnSeekBarChangeListener(seekBarListener);
        visibleSeekBar.setOnSeekBarChangeListener(seekBarListener);
        emptySeekBar.setOnSeekBarChangeListener(seekBarListener);
        providerSeekBar.setOnSeekBarChangeListener(seekBarListener);

        leftButton = (Button) findViewById(R.id.left_btn);
        midButton = (Button) findViewById(R.id.mid_btn);
        rightButton = (Button) findViewById(R.id.right_btn);
        leftButton.setText(R.string.optimize_memory_detail_left_button);
        midButton.setText(R.string.optimize_memory_string_reset);
        rightButton.setText(R.string.common_cancel);
        leftButton.setOnClickListener(this);
        midButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void loadMode() {
        Intent intent = getIntent();
        // Without an intent, or with no valid "mode" extra, there is no preset to edit and the
        // screen closes.
        if (intent == null) {
            finish();
            return;
        }

        mode = intent.getIntExtra("mode", -1);
        if (mode == -1) {
            finish();
            return;
        }

        // Mode 0 only shows the values read from the kernel: all bars are disabled and Reset is
        // hidden, but the apply button still saves the shown values.
        if (mode == 0) {
            foregroundSeekBar.setEnabled(false);
            backgroundSeekBar.setEnabled(false);
            visibleSeekBar.setEnabled(false);
            invisibleSeekBar.setEnabled(false);
            emptySeekBar.setEnabled(false);
            providerSeekBar.setEnabled(false);
            midButton.setVisibility(View.GONE);
        }

        defaultValues = MemoryMgrActivity.loadModeValues(this, mode);

        String[] items = getResources().getStringArray(
                R.array.optimize_memory_items);
        String[] summaries = getResources().getStringArray(
                R.array.optimize_memory_items_summary);
        String[] introduces = getResources().getStringArray(
                R.array.optimize_memory_items_about_content);

        // The title, introduction and summary all come from arrays indexed by mode, so each array
        // needs an entry for every mode.
        TitleBarHelper.setTitleText(this, R.id.titlebar, items[mode], this);
        introduceText.setText(introduces[mode]);
        settings = new MemoryPreset(items[mode], summaries[mode], false,
                defaultValues[0], defaultValues[1], defaultValues[2],
                defaultValues[3], defaultValues[4], defaultValues[5]);
        showValues(settings);
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            finish();
        } else if (v == midButton) {
            // Reset uses the built-in preset for modes 1 to 3, for example mode 2 gives 6, 16, 8,
            // 20, 100, 60. Any other mode falls back to the values loaded at start.
            int[] values = MemoryMgrActivity.getPresetForMode(mode);
            if (values == null) {
                values = defaultValues;
            }

            // This only updates labels and bars; nothing is stored until apply.
            showValues(new MemoryPreset("", "", false, values[0], values[1], values[2],
                    values[3], values[4], values[5]));
        } else if (v == leftButton) {
            applyOptimize(true);
        }
    }

    private void applyOptimize(boolean requestRoot) {
        // Without root, the first attempt asks for it and gets a callback in onRootResult. A call
        // with requestRoot false only shows a toast, so a refused request is not asked again.
        if (!RootUtils.isRooted()) {
            if (requestRoot) {
                RootUtils.requestRoot(this, this);
            } else {
                Toast.makeText(this, R.string.phone_not_rooted_toast,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            saveSettings();
        }
    }

    private void saveSettings() {
        // The saved values come from the bar positions, not from the labels.
        settings.foreground = foregroundSeekBar.getProgress();
        settings.background = backgroundSeekBar.getProgress();
        settings.visible = visibleSeekBar.getProgress();
        settings.invisible = invisibleSeekBar.getProgress();
        settings.empty = emptySeekBar.getProgress();
        settings.provider = providerSeekBar.getProgress();

        saveToPrefs(settings);

        // The launching intent is sent back with the mode, which
        // MemoryMgrActivity.onActivityResult reads to know which preset to reload.
        Intent intent = getIntent();
        intent.putExtra("mode", mode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The label, the progress and the secondary progress all get the same value, for example 20
     * shows "20 MB" with both marks at 20.
     */
    public void showValues(MemoryPreset values) {
        foregroundText.setText(String.format("%s MB", values.foreground));
        backgroundText.setText(String.format("%s MB", values.background));
        visibleText.setText(String.format("%s MB", values.visible));
        invisibleText.setText(String.format("%s MB", values.invisible));
        emptyText.setText(String.format("%s MB", values.empty));
        providerText.setText(String.format("%s MB", values.provider));

        foregroundSeekBar.setProgress(values.foreground);
        backgroundSeekBar.setProgress(values.background);
        visibleSeekBar.setProgress(values.visible);
        invisibleSeekBar.setProgress(values.invisible);
        emptySeekBar.setProgress(values.empty);
        providerSeekBar.setProgress(values.provider);

        foregroundSeekBar.setSecondaryProgress(values.foreground);
        backgroundSeekBar.setSecondaryProgress(values.background);
        visibleSeekBar.setSecondaryProgress(values.visible);
        invisibleSeekBar.setSecondaryProgress(values.invisible);
        emptySeekBar.setSecondaryProgress(values.empty);
        providerSeekBar.setSecondaryProgress(values.provider);
    }

    /**
     * It uses the same prefs file and key that MemoryMgrActivity.loadModeValues reads, so the
     * stored JSON replaces the built-in preset for this mode from then on.
     */
    private void saveToPrefs(MemoryPreset values) {
        try {
            String json = MemoryMgrActivity.toJson(values);
            String name = MemoryMgrActivity.getModeName(mode);

            EditorUtils.apply(prefs.edit().putString(name, json));
        } catch (JSONException e) {
            LevelLogger.error("MemoryDetailsActivity", "Failed to create json: " + e);
        }
    }

    @Override
    public void onTitleBarBack() {
        finish();
    }

    @Override
    public void onRootResult(boolean result) {
        // The result flag is not passed on; the handler gets only an empty message 0.
        handler.sendEmptyMessage(0);
    }
}
