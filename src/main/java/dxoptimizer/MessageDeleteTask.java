/*
 * Snapshots the selection on the main thread, deletes it in the background, and stops early if
 * cancelled. Only messages whose delete succeeded come back. Each of those raises the screen's
 * result code by one and leaves the list, so 3 ticked with 2 deleted raises it by 2. Afterwards
 * the task reference is cleared and the total refreshed.
 */
package dxoptimizer;

import android.os.AsyncTask;

import cn.com.valrerix.android.smsmaster.AndroidSMSMasterActivity;

import java.util.ArrayList;
import java.util.List;

/** Deletes the ticked messages; each one deleted counts in the screen's result. */
public class MessageDeleteTask extends AsyncTask<Void, Void, List<MessageItem>> {
    private final AndroidSMSMasterActivity activity;
    private List<MessageItem> selected;

    public MessageDeleteTask(AndroidSMSMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Read on the UI thread before the background work starts, so later ticks do not change
        // what is deleted.
        selected = AndroidSMSMasterActivity.getAdapter(activity).getSelected();
    }

    @Override
    protected List<MessageItem> doInBackground(Void... params) {
        List<MessageItem> deleted = new ArrayList<MessageItem>();
        MessageActionHelper helper = AndroidSMSMasterActivity.getActionHelper(activity);
        for (MessageItem item : selected) {
            // After cancel(), AsyncTask hands the result to onCancelled instead of onPostExecute.
            if (isCancelled()) {
                break;
            }
            // A failed delete is left out of the result, so that message stays in the list.
            if (helper.delete(item)) {
                deleted.add(item);
            }
        }
        return deleted;
    }

    @Override
    protected void onPostExecute(List<MessageItem> deleted) {
        MessageAdapter adapter = AndroidSMSMasterActivity.getAdapter(activity);
        for (MessageItem item : deleted) {
            AndroidSMSMasterActivity.incrementResultCode(activity);
            adapter.removeItem(item);
        }
        // Clearing the reference records that no delete is running.
        AndroidSMSMasterActivity.setDeleteTask(activity, null);
        MessageLoadTask.showTotal(activity);
    }
}
