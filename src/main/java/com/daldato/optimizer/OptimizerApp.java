package com.daldato.optimizer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;

/** The application: one instance, the app context, toasts and the app's own broadcast receivers. */
public class OptimizerApp extends Application {
    private static OptimizerApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static OptimizerApp getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static void showToast(int resId, int duration) {
        Toast.makeText(sInstance, resId, duration).show();
    }

    public static void showToast(CharSequence text, int duration) {
        Toast.makeText(sInstance, text, duration).show();
    }

    /** Registers a receiver for one of the app's own broadcast actions. */
    public static void registerAppReceiver(BroadcastReceiver receiver, String action) {
        sInstance.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregisterAppReceiver(BroadcastReceiver receiver) {
        sInstance.unregisterReceiver(receiver);
    }
}
