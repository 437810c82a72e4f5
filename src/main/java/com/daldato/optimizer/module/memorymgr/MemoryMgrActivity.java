/*
 * Lists four low-memory-killer presets (the kernel's own values and three built-in ones) and
 * writes the chosen one's thresholds to the lowmemorykiller minfree file through root.
 * loadModeValues resolves each mode: a JSON value stored under the mode's name wins over the
 * built-in arrays, and mode 0 is first seeded from the current minfree file. When the detail
 * screen returns a mode, onActivityResult reloads its values into the adapter row, shows a
 * progress dialog and starts run() on a new thread. run() writes the file and posts message 1,
 * which handleMessage turns into a saved current mode or a reset to mode 0. A root request posts
 * message 2, which retries applySettings without prompting, and applyOnBoot rewrites the saved
 * mode when autostart is on.
 */
package com.daldato.optimizer.module.memorymgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.BaseActivity;
import dxoptimizer.EditorUtils;
import dxoptimizer.IoUtils;
import dxoptimizer.KernelFiles;
import dxoptimizer.LevelLogger;
import dxoptimizer.MemoryItemClickListener;
import dxoptimizer.MemoryListAdapter;
import dxoptimizer.MemoryMgrHandler;
import dxoptimizer.MemoryPreset;
import dxoptimizer.ProgressDialog;
import dxoptimizer.RootResultListener;
import dxoptimizer.RootUtils;
import dxoptimizer.TitleBarHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoryMgrActivity extends BaseActivity implements View.OnClickListener,
        RootResultListener, BackPressListener, Runnable {

    /**
     * Values are in MB, in the order foreground, background, visible, invisible, empty, provider,
     * the same order parseValues returns.
     */
    public static final int[] playerPreset = { 6, 16, 8, 80, 100, 90 };
    public static final int[] multiPreset = { 6, 16, 8, 20, 100, 60 };
    public static final int[] simplePreset = { 6, 16, 8, 24, 48, 32 };

    /**
     * These names are the prefs keys for each mode, so changing one orphans values already stored
     * under it.
     */
    private static final String[] modeNames = { "defalut", "player", "multi",
            "simple" };

    private SharedPreferences prefs;
    private LayoutInflater inflater;
    private ListView listView;
    private MemoryListAdapter adapter;
    private ProgressDialog progressDialog;
    private Handler handler = new MemoryMgrHandler(this);

    /**
     * The mode being applied or applied last. It is stored as "optimaze_memory_nowmode" only after
     * a successful write.
     */
    private int currentMode;

    /**
     * -1 means no mode has been requested.
     */
    private int requestedMode = -1;

    private Activity activity;

    /**
     * Static accessors give other classes access to private state and methods; the setters return
     * the value they store.
     */
    public static int setRequestedMode(MemoryMgrActivity activity, int mode) {
        activity.requestedMode = mode;
        return mode;
    }

    public static Activity getHostActivity(MemoryMgrActivity activity) {
        return activity.activity;
    }

    public static ProgressDialog setProgressDialog(MemoryMgrActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
        return dialog;
    }

    public static void dispatchHandlerMessage(MemoryMgrActivity activity, Message msg) {
        activity.handleMessage(msg);
    }

    public static void callApplySettings(MemoryMgrActivity activity, boolean requestRoot) {
        activity.applySettings(requestRoot);
    }

    public static int setCurrentMode(MemoryMgrActivity activity, int mode) {
        activity.currentMode = mode;
        return mode;
    }

    public static LayoutInflater getInflater(MemoryMgrActivity activity) {
        return activity.inflater;
    }

    public static int getRequestedMode(MemoryMgrActivity activity) {
        return activity.requestedMode;
    }

    public static ProgressDialog getProgressDialog(MemoryMgrActivity activity) {
        return activity.progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        prefs = getSharedPreferences("optimaze_memory", Context.MODE_PRIVATE);
        inflater = getLayoutInflater();

        // If the minfree file cannot be read or does not have exactly six fields,
        // loadDefaultSettings returns null and the screen closes before any layout is set.
        if (!RootUtils.isSupported(activity)) {
            finish();
            return;
        }

        if (loadDefaultSettings() == null) {
            Toast.makeText(this, R.string.optimize_memory_toast_not_supported,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.optimize_memory);
        initViews();
    }

    private void initViews() {
        TitleBarHelper.createTitleBar(this, R.id.titlebar,
                R.string.toolbox_rammanger, this);

        String[] names = getResources().getStringArray(
                R.array.optimize_memory_items);
        String[] summaries = getResources().getStringArray(
                R.array.optimize_memory_items_summary);

        // The saved current mode picks which row starts checked.
        currentMode = prefs.getInt("optimaze_memory_nowmode", 0);

        ArrayList<MemoryPreset> items = new ArrayList<MemoryPreset>();
        for (int i = 0, count = names.length; i < count; i++) {
            // Each row is resolved through getModeName, so the items array must not have more
            // entries than modeNames, and any mode without values closes the screen.
            int[] values = loadModeValues(this, i);
            if (values == null) {
                finish();
                return;
            }

            boolean checked = currentMode == i;

            items.add(new MemoryPreset(names[i], summaries[i], checked,
                    values[0], values[1], values[2], values[3], values[4],
                    values[5]));
        }
        adapter = new MemoryListAdapter(this, items);

        listView = (ListView) findViewById(R.id.optimize_memory_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new MemoryItemClickListener(this));

        CheckBox autoCheckBox = (CheckBox) findViewById(R.id.optimize_memory_checkbox_autostart);
        autoCheckBox.setChecked(prefs.getBoolean("optimaze_memory_autostart", false));
        autoCheckBox.setOnClickListener(this);
    }

    /**
     * Valid only for 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static String getModeName(int mode) {
        return modeNames[mode];
    }

    /**
     * Mode 0 and unknown modes have no built-in preset and return null.
     */
    public static int[] getPresetForMode(int mode) {
        int[] v = null;

        if (mode == 1) {
            v = playerPreset;
        } else if (mode == 2) {
            v = multiPreset;
        } else if (mode == 3) {
            v = simplePreset;
        }

        return v;
    }

    /**
     * Mode 0 gets values only from prefs, seeded once from the kernel file. Modes 1 to 3 start
     * from their built-in array, which stored JSON replaces if it is present. If parsing fails it
     * is logged, and the result stays the built-in array, or null for mode 0.
     */
    public static int[] loadModeValues(Context context, int mode) {
        SharedPreferences prefs = context.getSharedPreferences(
                "optimaze_memory", Context.MODE_PRIVATE);
        String name = getModeName(mode);
        int[] v = null;

        if (mode == 0) {
            if (!prefs.contains(name)) {
                MemoryPreset values = loadDefaultSettings();
                try {
                    EditorUtils.apply(prefs.edit().putString(name,
                            toJson(values)));
                } catch (JSONException e) {
                    LevelLogger.error("MemoryMgrActivity",
                            "Failed to save default settings: " + e);
                }
            }
        } else {
            v = getPresetForMode(mode);
        }

        if (prefs.contains(name)) {
            String json = prefs.getString(name, "");
            try {
                v = parseValues(json);
            } catch (JSONException e) {
                LevelLogger.error("MemoryMgrActivity", "Failed to parse: " + json);
            }
        }

        return v;
    }

    /**
     * The background value is stored under the key "server"; a missing key throws JSONException.
     */
    public static int[] parseValues(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        int[] values = { obj.getInt("foreground"), obj.getInt("server"),
                obj.getInt("visible"), obj.getInt("invisible"),
                obj.getInt("empty"), obj.getInt("provider") };
        return values;
    }

    /**
     * Caches the first successful read of minfree for the whole process; failed reads are not
     * cached, so a later call tries again.
     */
    private static MemoryPreset defaultSettings = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the detail screen. A result without a mode posts message 1 with arg1
        // -1, which handleMessage treats as failure.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            int mode = data.getIntExtra("mode", -1);
            if (mode != -1) {
                // Reloading from prefs picks up what the detail screen just saved, and the
                // adapter's row object is updated in place.
                int[] values = loadModeValues(this, mode);
                MemoryPreset preset = adapter.getPreset(mode);
                preset.foreground = values[0];
                preset.background = values[1];
                preset.visible = values[2];
                preset.invisible = values[3];
                preset.empty = values[4];
                preset.provider = values[5];

                currentMode = mode;
                // The dialog is created only when none is open and is cleared again in
                // handleMessage.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity, true);
                }
                progressDialog.setCancelable(false);
                progressDialog.show();

                // currentMode is set before the thread starts, because run() reads the row for
                // that mode.
                new Thread(this).start();
            } else {
                Message.obtain(handler, 1, -1, 0).sendToTarget();
            }
        }
    }

    /**
     * Writes the same keys parseValues reads, with background under "server".
     */
    public static String toJson(MemoryPreset preset) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("foreground", preset.foreground);
        obj.put("server", preset.background);
        obj.put("visible", preset.visible);
        obj.put("invisible", preset.invisible);
        obj.put("empty", preset.empty);
        obj.put("provider", preset.provider);
        return obj.toString();
    }

    private static MemoryPreset loadDefaultSettings() {
        if (defaultSettings != null) {
            return defaultSettings;
        }

        FileInputStream in = null;

        try {
            in = new FileInputStream(
                    KernelFiles.path("/sys/module/lowmemorykiller/parameters/minfree"));
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            StringBuilder sb = new StringBuilder();
            String tmp;
            while ((tmp = reader.readLine()) != null) {
                // Each line is stored with "\n", so the last field keeps a newline until parseKb
                // trims it.
                sb.append(tmp + "\n");
            }
            reader.close();

            String content = sb.toString();
            // A file like "a,b,c,d,e,f" gives six fields; any other count is rejected.
            String[] fields = sb.toString().split(",");

            if (fields.length != 6) {
                LevelLogger.error("MemoryMgrActivity", "Bad default settings: " + content);
                return null;
            }

            // minfree fields are reordered to the preset order
            defaultSettings = new MemoryPreset("", "", false, parseKb(fields[0]), parseKb(fields[2]), parseKb(fields[1]), 
                    parseKb(fields[3]),
                    parseKb(fields[5]), parseKb(fields[4]));
        } catch (IOException e) {
            LevelLogger.error("MemoryMgrActivity", "Failed to read default settings: " + e);
            // The cache check above returned early if a value existed, so on these failures this
            // returns null.
            return defaultSettings;
        } catch (NumberFormatException e) {
            LevelLogger.error("MemoryMgrActivity", "Bad number: " + e);
            return defaultSettings;
        } finally {
            IoUtils.closeQuietly(in);
        }
        return defaultSettings;
    }

    /**
     * minfree counts 4 KB pages, and integer division turns pages into whole MB. For example, 6144
     * pages is 6144 * 4 / 1024 = 24 MB, and a remainder below 1 MB is dropped.
     */
    private static int parseKb(String k) {
        return (Integer.parseInt(k.trim()) * 4 / 1024);
    }

    /**
     * Inverse of parseKb: 24 MB gives 24 * 1024 / 4 = 6144 pages.
     */
    public static int toPages(int mb) {
        return mb * 1024 / 4;
    }

    @Override
    public void run() {
        // Runs on the worker thread started in onActivityResult; the row's string form is what
        // goes into minfree.
        String contents = adapter.getPreset(currentMode).toString();
        boolean result = RootUtils.writeRootFile(contents,
                KernelFiles.path("/sys/module/lowmemorykiller/parameters/minfree"));
        // arg1 is 1 for a successful write and 0 for a failure.
        Message.obtain(handler, 1, result ? 1 : 0, 0).sendToTarget();
    }

    private void handleMessage(Message msg) {
        // The dialog is dismissed for every message, including the root retry.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // On success the row is marked and the mode stored. On failure the list falls back to mode
        // 0, but the stored mode is not changed.
        if (msg.what == 1) {
            boolean success = msg.arg1 > 0;
            if (success) {
                adapter.setCurrent(currentMode);
                adapter.notifyDataSetChanged();
                Toast.makeText(activity,
                        R.string.optimize_memory_string_rule_setsuccess,
                        Toast.LENGTH_SHORT).show();
                EditorUtils.apply(prefs.edit().putInt("optimaze_memory_nowmode",
                        currentMode));
            } else {
                adapter.setCurrent(0);
                currentMode = 0;
                adapter.notifyDataSetChanged();
                Toast.makeText(activity, R.string.opda_global_no_root,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (msg.what == 2) {
            // Message 2 comes from onRootResult; retrying with false shows a toast instead of
            // prompting again.
            applySettings(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.optimize_memory_checkbox_autostart) {
            CheckBox cb = (CheckBox) v;
            EditorUtils.apply(prefs.edit().putBoolean("optimaze_memory_autostart",
                    cb.isChecked()));
        }
    }

    private void applySettings(boolean requestRoot) {
        if (!RootUtils.isRooted()) {
            if (requestRoot) {
                RootUtils.requestRoot(activity, this);
            } else {
                Toast.makeText(activity, R.string.phone_not_rooted_toast,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            adapter.applyCurrent();
        }
    }

    /**
     * Needs only a Context, so it can run outside this activity. With autostart on, it rewrites
     * minfree for a non-zero saved mode and ignores the write result. With autostart off, it
     * resets the stored mode to 0.
     */
    public static void applyOnBoot(Context context) {
        SharedPreferences prefs_auto = context.getSharedPreferences(
                "optimaze_memory", Context.MODE_PRIVATE);

        if (prefs_auto.getBoolean("optimaze_memory_autostart", false)) {
            int mode = prefs_auto.getInt("optimaze_memory_nowmode", 0);
            LevelLogger.debug("MemoryMgrActivity", "Cur mode: " + mode);
            // Mode 0 means the kernel's own values, so nothing is written.
            if(mode != 0){
                int[] values = loadModeValues(context, mode);
                String contents = new MemoryPreset("", "", false, values[0], values[1],
                        values[2], values[3], values[4], values[5]).toString();
                RootUtils.writeRootFile(contents,
                        KernelFiles.path("/sys/module/lowmemorykiller/parameters/minfree"));
            }
        } else {
            EditorUtils.apply(prefs_auto.edit().putInt("optimaze_memory_nowmode", 0));
        }
    }

    @Override
    public void onTitleBarBack() {
        finish();
    }

    @Override
    public void onRootResult(boolean result) {
        // The root result is ignored; message 2 always triggers applySettings(false), which checks
        // root itself.
        Message.obtain(handler, 2, -1, -1).sendToTarget();
    }
}
