/*
 * Runs one delete-and-reload cycle for the conversation page. onPreExecute takes the pending
 * selection out of the activity, so a later run cannot delete it again. doInBackground deletes
 * each thread's messages with the fixed cutoff and box, adding up counts and sizes. onPostExecute
 * clears the activity's task slot, reloads, and after any deletion records the freed size and
 * shows the tip.
 */
package dxoptimizer;

import android.os.AsyncTask;

import cn.com.valrerix.android.smsmaster.AndroidConversationMasterActivity;

import java.util.HashMap;

/**
 * Deletes the messages (within the filters) of the conversations whose deletion the user
 * confirmed: the selection snapshot the confirm listener stored. Without one (e.g. a message
 * screen asked for a new query) nothing is deleted and the list is only loaded again.
 */
public class ConversationDeleteTask extends AsyncTask<Void, Void, Integer> {
    private final AndroidConversationMasterActivity activity;
    private final long before;
    private final int box;
    private HashMap<Long, ConversationItem> confirmed;
    private int freed;
    private boolean running;

    public ConversationDeleteTask(AndroidConversationMasterActivity activity, int timeSelection, int pageIndex) {
        this.activity = activity;
        // Computed once from the time filter, so the cutoff stays fixed for the whole run.
        this.before = DataHelper.cutoff(timeSelection);
        this.box = pageIndex;
    }

    public boolean isRunning() {
        return running;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPreExecute() {
        running = true;
        // Taken and cleared on the main thread before the background work starts, so this task
        // alone holds the snapshot.
        confirmed = AndroidConversationMasterActivity.getSelectionMap(activity);
        AndroidConversationMasterActivity.setSelectionMap(activity, null);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int deleted = 0;
        if (confirmed != null) {
            DataHelper helper = AndroidConversationMasterActivity.getDataHelper(activity);
            for (ConversationItem item : confirmed.values()) {
                // Cancellation is only checked between threads; a thread already being deleted is
                // finished first.
                if (isCancelled()) {
                    break;
                }
                int n = helper.deleteThread(item.threadId, before, box);
                // Size is added only for threads where at least one message went. It adds the
                // conversation's whole size, even when the filters removed only part of it.
                if (n > 0) {
                    deleted += n;
                    freed += item.size;
                }
            }
        }
        return deleted;
    }

    @Override
    protected void onPostExecute(Integer deleted) {
        running = false;
        AndroidConversationMasterActivity.setDeleteTask(activity, null);
        // The reload happens even when nothing was deleted, which is how a run without a snapshot
        // only refreshes the list.
        AndroidConversationMasterActivity.triggerReload(activity);
        if (deleted > 0) {
            AndroidConversationMasterActivity.setDeletedAny(activity, true);
            AndroidConversationMasterActivity.addFreedSize(activity, freed);
            AndroidConversationMasterActivity.showCleanupTip(activity);
        }
    }

    @Override
    protected void onCancelled() {
        // After cancel, onPostExecute does not run, so neither the task slot is cleared nor the
        // list reloaded here.
        running = false;
    }
}
