package com.daldato.optimizer;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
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

    /** Shows a toast on the main thread, from whichever thread calls it. */
    public static void showToast(int resId, int duration) {
        showToast(sInstance.getText(resId), duration);
    }

    public static void showToast(final CharSequence text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sInstance, text, duration).show();
            }
        });
    }

    /** Registers a receiver for one of the app's own broadcast actions. */
    public static void registerAppReceiver(BroadcastReceiver receiver, String action) {
        sInstance.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregisterAppReceiver(BroadcastReceiver receiver) {
        sInstance.unregisterReceiver(receiver);
    }
}
