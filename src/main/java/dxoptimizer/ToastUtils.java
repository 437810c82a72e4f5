/*
 * Shows a toast from a string resource for the given duration.
 */
package dxoptimizer;

import android.content.Context;
import android.widget.Toast;

/** Shows toasts. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
