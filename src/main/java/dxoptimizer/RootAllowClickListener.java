/*
 * On a tap, starts a background thread that asks for root and finishes the activity at once; the
 * thread later shows a toast with the outcome on the main thread.
 */
package dxoptimizer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

/** Allow on the root request screen: asks su for root in the background, closes, and tells the result. */
public class RootAllowClickListener implements View.OnClickListener {
    private final Activity activity;

    public RootAllowClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The application context and the main-looper handler are taken before finish, so the
        // toast still has a usable context after the activity is gone.
        final Context app = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // requestRoot runs su through RootShell, so the call stays off the main thread;
                // the result is posted back to the main looper, where the toast is shown.
                final boolean granted = RootHelper.requestRoot();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, granted ? R.string.root_permission_granted
                                : R.string.root_permission_denied, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
        // Runs right after the thread starts, without waiting for the answer to the root request.
        activity.finish();
    }
}
