/*
 * Specializes SelectAdapter for conversation rows. It fills each row's three text views and
 * reports selection changes to the conversation page. Lookups walk the items list and the selected
 * collection that SelectAdapter provides.
 */
package dxoptimizer;

import android.text.TextUtils;
import android.widget.TextView;

import cn.com.valrerix.android.smsmaster.AndroidConversationMasterActivity;

import java.util.HashMap;
import java.util.List;

/** The conversations, each with a check box. */
public class ConversationAdapter extends SelectAdapter<ConversationItem> {
    private final AndroidConversationMasterActivity activity;

    public ConversationAdapter(AndroidConversationMasterActivity activity, List<ConversationItem> items) {
        super(activity, items, activity);
        this.activity = activity;
    }

    @Override
    protected void onSelectionChanged() {
        activity.onSelectionChanged(true);
    }

    @Override
    protected void bind(ConversationItem item, TextView title, TextView content, TextView info) {
        // Uses the address when the name is null or empty. Example: no name, address 12345 and 3
        // messages give "12345 (3)".
        title.setText((TextUtils.isEmpty(item.name) ? item.address : item.name) + " (" + item.messageCount + ")");
        content.setText(item.snippet);
        info.setText(formatDate(item.date));
    }

    /** The conversation a message screen was started for (its request code is the thread id). */
    public ConversationItem findItem(int requestCode) {
        for (ConversationItem item : items) {
            // The long thread id is narrowed to int to compare with the request code; the first
            // match is returned.
            if ((int) item.threadId == requestCode) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sums over all rows, ticked or not.
     */
    public int getMessageCount() {
        int count = 0;
        for (ConversationItem item : items) {
            count += item.messageCount;
        }
        return count;
    }

    /** The ticked conversations by thread id. */
    public HashMap<Long, ConversationItem> getSelection() {
        // A new map on each call, keyed by thread id, so a thread appears once.
        HashMap<Long, ConversationItem> map = new HashMap<Long, ConversationItem>();
        for (ConversationItem item : selected) {
            map.put(item.threadId, item);
        }
        return map;
    }
}
