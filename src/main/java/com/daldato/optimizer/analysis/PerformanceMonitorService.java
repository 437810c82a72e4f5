/*
 * Keeps a PerformanceMonitor running inside a started Android service for as long as the service
 * lives. onCreate builds the monitor and starts it, and onDestroy stops it. Every start request
 * after the first restarts it. The flag mOnCreated tells that first request apart from later ones.
 * Callers use the static start and stop helpers, which send an explicit intent for this class.
 */
package com.daldato.optimizer.analysis;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import dxoptimizer.PerformanceMonitor;

/**
 *
 * 后台常驻Service的类。
 * 主要功能：
 * 1. 调用PerformanceMonitor来启动和停止监听器
 * 2. 保持自身一直在系统中存活
 *
 */
public class PerformanceMonitorService extends Service {
    private PerformanceMonitor mPerformanceMonitor;
    /**
     * False until the first onStartCommand and reset in onDestroy, so each newly created instance
     * skips exactly one restart.
     */
    private boolean mOnCreated = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mPerformanceMonitor = new PerformanceMonitor(this);
        mPerformanceMonitor.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first request after onCreate does not restart, because onCreate has just started the
        // monitor. A second startService call while the service is alive does restart it.
        if (mOnCreated) {
            mPerformanceMonitor.restart();
        }
        mOnCreated = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; a null binder means clients can only start and stop the
        // service.
        return null;
    }

    @Override
    public void onDestroy() {
        mPerformanceMonitor.stop();
        mOnCreated = false;
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PerformanceMonitorService.class);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, PerformanceMonitorService.class);
        context.stopService(intent);
    }
}
