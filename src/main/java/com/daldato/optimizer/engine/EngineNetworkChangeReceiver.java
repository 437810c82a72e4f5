/*
 * Receives broadcasts and, only when GlobalConfig.DEBUG is set, logs each received intent; it
 * takes no other action.
 */
package com.daldato.optimizer.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dxoptimizer.GlobalConfig;
import dxoptimizer.Logger;

public class EngineNetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Read once when the class loads, so the logging choice stays fixed for the process.
     */
    private static final boolean debug = GlobalConfig.DEBUG;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (debug) {
            Logger.debug("NetworkChangeReceiver", "intent received: " + intent);
        }
    }

}
