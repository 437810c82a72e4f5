/*
 * Loads one conversation's messages off the main thread and then puts them in the activity's list.
 * doInBackground runs the query, and onPostExecute runs on the main thread: it stores a new
 * adapter in the activity, attaches it to the list view and refreshes the total line.
 */
package dxoptimizer;

import android.os.AsyncTask;

import com.daldato.optimizer.channel.R;

import cn.com.valrerix.android.smsmaster.AndroidSMSMasterActivity;

import java.util.List;

/** Loads the messages of (thread id, time area) and shows them. */
public class MessageLoadTask extends AsyncTask<Long, Void, List<MessageItem>> {
    private final AndroidSMSMasterActivity activity;

    public MessageLoadTask(AndroidSMSMasterActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    protected List<MessageItem> doInBackground(Long... params) {
        // Needs exactly two params, thread id first and time area second; with fewer, params[1]
        // throws ArrayIndexOutOfBoundsException.
        return AndroidSMSMasterActivity.getQueryHelper(activity).query(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(List<MessageItem> items) {
        MessageAdapter adapter = AndroidSMSMasterActivity.setAdapter(activity, new MessageAdapter(activity, items));
        AndroidSMSMasterActivity.getListView(activity).setAdapter(adapter);
        showTotal(activity);
    }

    /**
     * Reads the count from the adapter stored in the activity, so it must run after that adapter
     * is set; it then reports a selection change.
     */
    static void showTotal(AndroidSMSMasterActivity activity) {
        AndroidSMSMasterActivity.getTotalInfo(activity).setText(activity.getString(
                R.string.SmsDetail_ListView_totalMessage, AndroidSMSMasterActivity.getAdapter(activity).getCount()));
        activity.onMessageSelectionChanged(true);
    }
}
