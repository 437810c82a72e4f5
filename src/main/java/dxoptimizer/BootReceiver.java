package dxoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.memorymgr.MemoryMgrActivity;

/**
 * After boot: re-applies the stored memory mode (MemoryMgrActivity.applyOnBoot) and re-arms the
 * regular cleans, whose alarms and service do not survive a reboot.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        CleanScheduler.scheduleRegularClean(context);
        CleanManager.getInstance(context).restoreTasks();
        MemoryMgrActivity.applyOnBoot(context);
    }
}
