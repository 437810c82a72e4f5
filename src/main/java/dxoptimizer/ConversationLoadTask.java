/*
 * Builds the conversation list off the UI thread and then installs it. doInBackground walks the
 * messages that the data helper returns for the page index and time cut-off, folding them into one
 * item per thread with contact names from the shared loader. onPostExecute puts a new adapter on
 * the list view, hides the empty view, unchecks the bottom button, re-enables loading, records the
 * count, refreshes the summary and clears the running task. Only then does it tell the handler to
 * show the list.
 */
package dxoptimizer;

import android.os.AsyncTask;
import android.view.View;

import cn.com.valrerix.android.smsmaster.AndroidConversationMasterActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the messages that pass the filters (time index, box index) into conversations, newest
 * first, and shows them.
 */
public class ConversationLoadTask extends AsyncTask<Void, Void, List<ConversationItem>> {
    private final AndroidConversationMasterActivity activity;
    private final int timeSelection;
    private final int pageIndex;

    public ConversationLoadTask(AndroidConversationMasterActivity activity, int timeSelection, int pageIndex) {
        this.activity = activity;
        this.timeSelection = timeSelection;
        this.pageIndex = pageIndex;
    }

    @Override
    protected List<ConversationItem> doInBackground(Void... params) {
        ConversationLoader loader = AndroidConversationMasterActivity.getLoader(activity);
        // A LinkedHashMap keeps threads in the order in which each first appears in the query
        // result, so the list follows that order.
        Map<Long, ConversationItem> threads = new LinkedHashMap<Long, ConversationItem>();
        for (MessageItem m : AndroidConversationMasterActivity.getDataHelper(activity)
                .queryMessages(-1, DataHelper.cutoff(timeSelection), pageIndex)) {
            ConversationItem item = threads.get(m.threadId);
            // The first message seen for a thread sets its address, name, snippet and date. Later
            // messages only add to the count and the size.
            if (item == null) {
                item = new ConversationItem();
                item.threadId = m.threadId;
                item.address = m.address;
                item.name = loader.getName(m.address);
                item.snippet = m.content;
                item.date = m.date;
                threads.put(m.threadId, item);
            }
            item.messageCount++;
            // Size is the byte length in the platform default charset, and a null body adds 0. For
            // example, two ASCII bodies of 5 and 7 characters give 12.
            item.size += m.content == null ? 0 : m.content.getBytes().length;
        }
        return new ArrayList<ConversationItem>(threads.values());
    }

    @Override
    protected void onPostExecute(List<ConversationItem> items) {
        ConversationAdapter adapter = new ConversationAdapter(activity, items);
        activity.conversationAdapter = adapter;
        AndroidConversationMasterActivity.getListView(activity).setAdapter(adapter);
        AndroidConversationMasterActivity.getEmptyView(activity).setVisibility(View.GONE);
        AndroidConversationMasterActivity.getBottomButton(activity).setChecked(false);
        AndroidConversationMasterActivity.setLoadEnabled(activity, true);
        AndroidConversationMasterActivity.setLastCount(activity, items.size());
        AndroidConversationMasterActivity.updateSummary(activity, true);
        AndroidConversationMasterActivity.setLoadTask(activity, null);
        // Sent last, so the list is shown only after the adapter and state are in place.
        AndroidConversationMasterActivity.getHandler(activity).sendEmptyMessage(101);
    }
}
