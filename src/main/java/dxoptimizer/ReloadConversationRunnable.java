/*
 * Restarts the conversation load in a fixed order: it cancels any load task the activity still
 * holds, creates a data helper if none exists, and sends message 100 to the activity's handler. It
 * then starts a new ConversationLoadTask with the current time selection and page index and stores
 * it back in the activity.
 */
package dxoptimizer;

import cn.com.valrerix.android.smsmaster.AndroidConversationMasterActivity;

/** Loads the conversations again with the current filters, in place of a load still running. */
public class ReloadConversationRunnable implements Runnable {
    private final AndroidConversationMasterActivity activity;

    public ReloadConversationRunnable(AndroidConversationMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConversationLoadTask old = AndroidConversationMasterActivity.getLoadTask(activity);
        if (old != null) {
            // Cancels with interruption first, so the old load does not run on next to the new
            // one.
            old.cancel(true);
        }
        if (AndroidConversationMasterActivity.getDataHelper(activity) == null) {
            // Created only when missing, so an existing helper is reused across reloads.
            AndroidConversationMasterActivity.setDataHelper(activity, new DataHelper(activity));
        }
        // Sent before the new task starts, so the handler gets the message ahead of any result
        // from that task.
        AndroidConversationMasterActivity.getHandler(activity).sendEmptyMessage(100);
        AndroidConversationMasterActivity.setLoadTask(activity, new ConversationLoadTask(activity,
                AndroidConversationMasterActivity.getTimeSelection(activity),
                AndroidConversationMasterActivity.getPageIndex(activity))).execute();
    }
}
