/*
 * Settings screen for scheduled cleaning that mirrors six boolean switches into the private
 * SharedPreferences file "regular_clean_settings". onCreate finds and wires the views, then
 * loadSettings copies the stored values into the switches. When regular cleaning is on,
 * loadSettings also shows a tip built from a stored task count and the CleanManager counts for app
 * cache and thumbnails. Every switch change goes through onPreferenceChange, which updates the
 * switch and persists the key via savePref; savePref then notifies CleanScheduler. The cache and
 * thumbnail switches also turn their CleanManager task on or off. Static helpers share the same
 * cached preferences object with other callers.
 */
package com.daldato.optimizer.module.taskman;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.channel.R;

import dxoptimizer.AppTrashType;
import dxoptimizer.BaseActivity;
import dxoptimizer.BackPressListener;
import dxoptimizer.CleanManager;
import dxoptimizer.CleanScheduler;
import dxoptimizer.CleanSettingsDefaults;
import dxoptimizer.EditorCompat;
import dxoptimizer.NetworkUtils;
import dxoptimizer.PreferenceChangeListener;
import dxoptimizer.TitleBarHelper;

/**
 * UI界面：定时清理设置
 */
public class RegularCleanSettingsActivity extends BaseActivity implements View.OnClickListener, PreferenceChangeListener,
        BackPressListener {

    /**
     * Created lazily by getPrefs and kept for the whole process, shared by every instance and
     * every static caller.
     */
    private static SharedPreferences sharedPrefs = null;

    private DxPreference mSetRegularClean;
    private DxPreference mSetLowMemory;
    private DxPreference mSetScreenOff;
    private DxPreference mSetOneHour;

    private DxPreference mSetGarbage;
    private DxPreference mSetRemainPic;

    private TextView mSettingTips;
    private int taskCount;
    private int trashCount;
    private CleanManager mCleanMgr;

    /**
     * Single-entry path array handed to CleanManager whenever a cache or thumbnail task is
     * enabled.
     */
    String[] cleanPaths = {
        NetworkUtils.getDefaultCleanPath()
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        // Must follow initViews, because it writes state into the views found there.
        loadSettings();
    }

    private void loadSettings() {
        mCleanMgr = CleanManager.getInstance(this);

        // Regular cleaning defaults to CleanSettingsDefaults, and screen-off defaults to true. The
        // other four switches default to false through getPrefBoolean.
        setRegularCleanChecked(getPrefBooleanOrDefault(this, "pref_regular_clean",
                CleanSettingsDefaults.isRegularCleanDefault(this)));
        setScreenOffChecked(getPrefBooleanOrDefault(this, "pref_screen_off", true));
        setLowMemoryChecked(getPrefBoolean(this, "pref_low_memory"));
        setOneHourChecked(getPrefBoolean(this, "pref_one_hour"));
        setGarbageChecked(getPrefBoolean(this, "pref_cache_app"));
        setRemainPicChecked(getPrefBoolean(this, "pref_remain_pic"));

        // 如果智能清理功能开启则显示需要提示的内容
        if (getPrefBooleanOrDefault(this, "pref_regular_clean",
                CleanSettingsDefaults.isRegularCleanDefault(this))) {

            // The task count comes from a stored value that defaults to 0. The trash count is the
            // sum of the APP_CACHE and THUMBNAIL counts reported by CleanManager.
            taskCount = getPrefs(this).getInt("pref_task_tips", 0);
            trashCount = mCleanMgr.getCleanCount(AppTrashType.APP_CACHE)
                    + mCleanMgr.getCleanCount(AppTrashType.THUMBNAIL);

            updateTipsText(taskCount, trashCount);
        }
    }

    /**
     * Picks a message by which counts are positive. For example, 3 tasks and 5 trash items show
     * the combined string, 0 and 5 show the trash-only string, and 3 and 0 show the task-only
     * string. Both zero hides the tip; so does a negative count, since it matches none of the
     * first three branches.
     */
    private void updateTipsText(int taskCount, int trashCount) {
        if (taskCount > 0 && trashCount > 0) {
            mSettingTips.setText(getString(R.string.task_trash_clean_count, taskCount,
                    trashCount));
            mSettingTips.setVisibility(View.VISIBLE);
        } else if (taskCount == 0 && trashCount > 0) {
            mSettingTips.setText(getString(R.string.trash_clean_count, trashCount));
            mSettingTips.setVisibility(View.VISIBLE);
        } else if (taskCount > 0 && trashCount == 0) {
            mSettingTips.setText(getString(R.string.task_clean_count, taskCount));
            mSettingTips.setVisibility(View.VISIBLE);
        } else {
            mSettingTips.setVisibility(View.GONE);
        }
    }

    private void setRegularCleanChecked(boolean checked) {
        mSetRegularClean.setChecked(checked);
    }

    private void setLowMemoryChecked(boolean checked) {
        mSetLowMemory.setChecked(checked);
    }

    private void setScreenOffChecked(boolean checked) {
        mSetScreenOff.setChecked(checked);
    }

    private void setOneHourChecked(boolean checked) {
        mSetOneHour.setChecked(checked);
    }

    private void setGarbageChecked(boolean checked) {
        mSetGarbage.setChecked(checked);
    }

    private void setRemainPicChecked(boolean checked) {
        mSetRemainPic.setChecked(checked);
    }

    /**
     * The first caller's context opens the file; later calls return the cached instance and ignore
     * their context.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (sharedPrefs == null)
            sharedPrefs = context.getSharedPreferences("regular_clean_settings",
                    Context.MODE_PRIVATE);
        return sharedPrefs;
    }

    private void initViews() {
        setContentView(R.layout.regular_cleaning_settings);
        TitleBarHelper.setupTitleBar(this, R.id.titlebar, R.drawable.titlebar_logo_back,
                R.string.regular_clean_title, this);
        mSettingTips = (TextView) findViewById(R.id.txtsettingtips);
        mSetRegularClean = (DxPreference) findViewById(R.id.set_regular_clean);
        mSetScreenOff = (DxPreference) findViewById(R.id.set_screen_off);
        mSetLowMemory = (DxPreference) findViewById(R.id.set_memory_low);
        mSetOneHour = (DxPreference) findViewById(R.id.set_one_hour);
        mSetGarbage = (DxPreference) findViewById(R.id.set_every_day_app_cache);
        mSetRemainPic = (DxPreference) findViewById(R.id.set_every_month_remain_pic);

        // Dependencies and listeners are attached only after all six preference views have been
        // found.
        setDependencies();
        registerListeners();
    }

    private void setDependencies() {
        // Links each of the five sub-switches to the master regular-clean switch through
        // setDependence.
        mSetScreenOff.setDependence(mSetRegularClean);
        mSetLowMemory.setDependence(mSetRegularClean);
        mSetOneHour.setDependence(mSetRegularClean);
        mSetGarbage.setDependence(mSetRegularClean);
        mSetRemainPic.setDependence(mSetRegularClean);
    }

    private void registerListeners() {
        mSetRegularClean.setOnPrefenceChangeListener(this);
        mSetScreenOff.setOnPrefenceChangeListener(this);
        mSetLowMemory.setOnPrefenceChangeListener(this);
        mSetOneHour.setOnPrefenceChangeListener(this);
        mSetGarbage.setOnPrefenceChangeListener(this);
        mSetRemainPic.setOnPrefenceChangeListener(this);
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object value) {
        // The master switch persists first, and savePref calls scheduleRegularClean for this key.
        // On unchecking, cancelRegularClean therefore runs after that reschedule.
        if (preference == mSetRegularClean) {
            // Each branch casts value to Boolean, so a non-Boolean value throws
            // ClassCastException.
            boolean checked = (Boolean) value;
            setRegularCleanChecked(checked);
            savePref("pref_regular_clean", checked);

            if (!checked) {
                CleanScheduler.cancelRegularClean(getPrefs(this));
            }
            // Re-enabling restores only the tasks whose own switch is stored as true, using 1 for
            // app cache and 30 for thumbnails as the third argument.
            if (checked) {
                if (getPrefBoolean(this, "pref_cache_app")) {
                    CleanManager.getInstance(this).setTaskEnabled(AppTrashType.APP_CACHE, checked, 1, true,
                            cleanPaths);
                }
                if (getPrefBoolean(this, "pref_remain_pic")) {
                    CleanManager.getInstance(this).setTaskEnabled(AppTrashType.THUMBNAIL, checked, 30, true,
                            cleanPaths);
                }
            } else {
                // Turning the master off disables both tasks with 0 and null paths, whatever their
                // own switches say.
                CleanManager.getInstance(this).setTaskEnabled(AppTrashType.APP_CACHE, checked, 0, true, null);
                CleanManager.getInstance(this).setTaskEnabled(AppTrashType.THUMBNAIL, checked, 0, true, null);
            }
        } else if (preference == mSetScreenOff) {
            boolean checked = (Boolean) value;
            setScreenOffChecked(checked);
            savePref("pref_screen_off", checked);
        } else if (preference == mSetLowMemory) {
            boolean checked = (Boolean) value;
            setLowMemoryChecked(checked);
            savePref("pref_low_memory", checked);
        } else if (preference == mSetOneHour) {
            boolean checked = (Boolean) value;
            setOneHourChecked(checked);
            savePref("pref_one_hour", checked);
        } else if (preference == mSetGarbage) {
            boolean checked = (Boolean) value;
            setGarbageChecked(checked);
            savePref("pref_cache_app", checked);
            // The cache task follows this switch directly with the new state, independent of the
            // master switch.
            CleanManager.getInstance(this).setTaskEnabled(AppTrashType.APP_CACHE, checked, 1, true, cleanPaths);
        } else if (preference == mSetRemainPic) {
            boolean checked = (Boolean) value;
            setRemainPicChecked(checked);
            savePref("pref_remain_pic", checked);
            CleanManager.getInstance(this).setTaskEnabled(AppTrashType.THUMBNAIL, checked, 30, true, cleanPaths);
        }
    }

    /**
     * Only Boolean values are written; any other type still applies an empty edit and notifies the
     * scheduler.
     */
    private void savePref(String key, Object value) {
        SharedPreferences prefs = getPrefs(this);
        SharedPreferences.Editor edit = prefs.edit();
        if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        }
        EditorCompat.apply(edit);

        // The master key reschedules the whole regular clean, and every other key is reported to
        // CleanScheduler.onPrefSaved.
        if (key.equals("pref_regular_clean")) {
            CleanScheduler.scheduleRegularClean(this);
        } else {
            CleanScheduler.onPrefSaved(this, key);
        }
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static boolean getPrefBooleanOrDefault(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static boolean isUsedNewSdk(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean("used_new_sdk", false);
    }

    /**
     * Returns 0 when no time has been stored; setDeviceStorageLowNotify writes under the same key.
     */
    public static long getDeviceStorageLowNotify(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getLong("device_storage_low_notity", 0);
    }

    public static void markUsedNewSdk(Context context) {
        SharedPreferences prefs = getPrefs(context);
        EditorCompat.apply(prefs.edit().putBoolean("used_new_sdk", true));
    }

    public static void setDeviceStorageLowNotify(Context context, long time) {
        SharedPreferences prefs = getPrefs(context);
        EditorCompat.apply(prefs.edit().putLong("device_storage_low_notity", time));
    }
}
