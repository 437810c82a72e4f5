/*
 * When run, shows the stored text as a short toast over the stored activity; Toast.makeText needs
 * a thread with a Looper, so run() belongs on the main thread.
 */
package dxoptimizer;

import android.widget.Toast;

import com.daldato.optimizer.module.paysecurity.FakeBankListActivity;

/** Shows a message of the fake payment app list. */
public class MessageRunnable implements Runnable {
    private final FakeBankListActivity activity;
    private final String message;

    public MessageRunnable(FakeBankListActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
