package com.baidu.fastpay.util;

import android.util.Log;

import com.baidu.fastpay.Constants;

/**
 * The SDK's log, switched by the flags in Constants (all off in a release).
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String msg) {
        if (Constants.LOGD) {
            Log.d(Constants.TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Constants.LOGI) {
            Log.i(Constants.TAG, tag + " " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (Constants.LOGW) {
            Log.w(Constants.TAG, tag + " " + msg);
        }
    }

    // Server replies hold order data, so they are only written out in a debug build.
    public static void saveLog(String msg) {
        if (Constants.DEBUG) {
            Log.v(Constants.TAG, msg);
        }
    }
}
