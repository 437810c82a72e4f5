package dxoptimizer;

import android.app.Activity;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

/** Runs a while after the root request screen was left with Back: says root can be granted later. */
public class RootRequestBackTask implements Runnable {
    private final Activity activity;

    public RootRequestBackTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(),
                R.string.root_permission_later, Toast.LENGTH_LONG).show();
    }
}
