package dxoptimizer;

import android.app.ActivityManager;
import android.content.ComponentName;

import java.util.List;

/** The activity on top of the running tasks. */
public final class TaskHelper {
    private TaskHelper() {
    }

    /** Returns null when no task is known. */
    public static ComponentName getTopComponent(ActivityManager manager) {
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }
}
