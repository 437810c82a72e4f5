/*
 * Draws each placed seven-key widget from its stored config and handles key taps. A broadcast
 * carrying WidgetConfigHelper.ACTION_KEY runs the key function named by its "key" extra, then
 * redraws every widget of this provider so all of them show the new state. Other broadcasts go to
 * the standard provider dispatch, and removing a widget drops its stored configs.
 */
package cn.com.valrerix.android.sevenkey;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import dxoptimizer.WidgetConfigHelper;
import dxoptimizer.WidgetConfigStore;

/** The seven-key switch widget: draws each widget from its config and runs the tapped key. */
public class SevenKeyWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WidgetConfigHelper.ACTION_KEY.equals(intent.getAction())) {
            // A tap without the "key" extra passes -1.
            WidgetConfigHelper.runKey(context, intent.getIntExtra("key", -1));
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, getClass())));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            // Configs are looked up under config id 0. A widget with none stored is drawn with the
            // default key order, which is not saved here.
            WidgetConfig config = WidgetConfigStore.getInstance(context).getConfig(0, id);
            WidgetConfigHelper.updateWidget(context, config != null ? config : WidgetConfig.createDefault(0, id));
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            WidgetConfigStore.getInstance(context).removeConfigs(id);
        }
    }
}
