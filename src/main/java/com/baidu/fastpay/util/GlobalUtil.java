package com.baidu.fastpay.util;

import android.app.Activity;

/**
 * Shows and dismisses the managed dialogs of a screen, doing nothing once the screen is closing
 * (a late network reply must not open a dialog on a finished activity).
 */
public final class GlobalUtil {
    private GlobalUtil() {
    }

    public static void safeShowDialog(Activity activity, int id) {
        if (!activity.isFinishing()) {
            activity.showDialog(id);
        }
    }

    public static void safeDismissDialog(Activity activity, int id) {
        try {
            activity.dismissDialog(id);
        } catch (IllegalArgumentException e) {
            // the dialog was never shown
        }
    }
}
