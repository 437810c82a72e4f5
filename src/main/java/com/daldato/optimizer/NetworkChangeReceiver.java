/*
 * Passes one connectivity-change broadcast to six components in a fixed order and keeps no state
 * of its own.
 */
package com.daldato.optimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.netflowmgr.activity.NetflowOverlayActivity;

import dxoptimizer.DownloadDao;
import dxoptimizer.MarketDownloadHelper;
import dxoptimizer.NetflowMonitor;
import dxoptimizer.NetworkStateMonitor;
import dxoptimizer.StatsTracker;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        // All six calls run synchronously in onReceive on the main thread, so a slow one delays
        // the ones after it.
        NetworkStateMonitor.getInstance(ctx).onNetworkChanged(intent);
        DownloadDao.handleNetworkChange(ctx);
        StatsTracker.getInstance(ctx).onNetworkChanged(ctx, intent);
        NetflowMonitor.onNetworkChanged(ctx);
        NetflowOverlayActivity.onNetworkChanged(ctx, intent);
        MarketDownloadHelper.onNetworkChanged(ctx);
    }
}
