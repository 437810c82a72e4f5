/*
 * Lets the user configure one home screen widget and reports the outcome as the activity result.
 * onCreate resolves the widget id and config id from the launch intent. It then loads the stored
 * config, falling back to a default or to the passed one, binds it to WidgetConfigView and presets
 * a cancelled result. onConfigDone turns the result into RESULT_OK only on success and finishes
 * either way.
 */
package cn.com.valrerix.android.sevenkey;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.BackPressListener;
import dxoptimizer.LevelLogger;
import dxoptimizer.TitleBarHelper;
import dxoptimizer.WidgetConfigCallback;
import dxoptimizer.WidgetConfigHelper;
import dxoptimizer.WidgetConfigStore;
import dxoptimizer.WidgetConfigView;

/**
 * Widget config activity. The widget is taken from the passed config or
 * from the {@link android.appwidget.AppWidgetManager#EXTRA_APPWIDGET_ID}
 * extra of the launch intent.
 */
public class WidgetConfigActivity extends Activity
        implements WidgetConfigCallback, BackPressListener {
	
    /**
     * Config id used when no config is passed in.
     */
    protected int defaultConfigId() {
        return 0;
    }

    /**
     * The resolved config used for the result; onCreate's local variable of the same name is the
     * one from the intent, which can differ.
     */
    private WidgetConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final WidgetConfigView contentView = new WidgetConfigView(this);
        setContentView(contentView);
        TitleBarHelper.initTitleBarWithLogo(this, R.id.titlebar,
                R.drawable.titlebar_logo_back, R.string.widget_sevenkey_set, this);

        Intent intent = getIntent();
        if (intent == null) {
            LevelLogger.error("WidgetConfigActivity", "Cannot get launch intent");
            finish();
            return;
        }
        WidgetConfig config = (WidgetConfig) intent.getParcelableExtra("widget_config");
        int appWidgetId = 0;
        if (config == null) {
            // 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so a missing extra and an invalid id
            // both end the activity.
            appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            if (appWidgetId == 0) {
                LevelLogger.error("WidgetConfigActivity", "Invalid widget id: " + appWidgetId);
                finish();
                return;
            }
        } else {
            appWidgetId = config.appWidgetId;
        }
        
        // configId comes from the passed config, else from defaultConfigId(), which subclasses may
        // override.
        int configId = defaultConfigId();
        if (config != null) {
            configId = config.configId;
        }
        // A stored config wins even when one was passed in; e.g. a passed config with configId 2
        // for widget 7 is only used if the store has nothing for (2, 7).
        this.config = WidgetConfigStore.getInstance(this).getConfig(configId, appWidgetId);
        if (this.config == null) {
            if (config == null) {
                LevelLogger.info("WidgetConfigActivity", "loading a default config");
                this.config = WidgetConfig.createDefault(configId, appWidgetId);
            } else {
                // restore the missing widget
                LevelLogger.info("WidgetConfigActivity", "restore the missing widget: "
                        + config.appWidgetId);
                // A passed config absent from the store is saved and the widget refreshed before
                // it is shown, so it stays persisted even if the user then cancels.
                WidgetConfigStore.getInstance(this).saveConfig(config);
                WidgetConfigHelper.updateWidget(this, config);
                this.config = config;
            }
        }
        
        contentView.bind(this.config, this);

        // default result
        Intent result = new Intent();
        // Preset RESULT_CANCELED so leaving via back or the title bar reports cancellation for
        // this widget id.
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.config.appWidgetId);
        setResult(RESULT_CANCELED, result);
    }

    @Override
    public void onConfigDone(boolean success) {
        if (success) {
            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, config.appWidgetId);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    public void onTitleBack() {
        finish();
    }

}
