package dxoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Runs the regular cleans when their alarms fire: the hourly task clean and the trash cleans. */
public class RegularCleanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CleanScheduler.ACTION_TASK_CLEAN.equals(intent.getAction())) {
            CleanScheduler.cleanTasks(context);
        } else if (CleanManager.ACTION_TRASH_CLEAN.equals(intent.getAction())) {
            CleanManager.getInstance(context).runTask(AppTrashType.valueOf(intent.getStringExtra("type")));
        }
    }
}
