/*
 * Opens the message screen for the tapped conversation, passing its thread, a time cut-off, an
 * SMS-only flag and the name to show.
 */
package dxoptimizer;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.valrerix.android.smsmaster.AndroidConversationMasterActivity;
import cn.com.valrerix.android.smsmaster.AndroidSMSMasterActivity;

/** A tap on a conversation opens its messages; the request code is the thread id. */
public class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    private final AndroidConversationMasterActivity activity;

    public ConversationItemClickListener(AndroidConversationMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConversationItem item = (ConversationItem) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, AndroidSMSMasterActivity.class);
        intent.putExtra("thread", item.threadId);
        // The cut-off comes from the same DataHelper.cutoff that the load task uses with the
        // screen's time selection, so both screens filter from the same point.
        intent.putExtra("time_area", DataHelper.cutoff(AndroidConversationMasterActivity.getTimeSelection(activity)));
        intent.putExtra("mIsMMS", false);
        // Falls back to the raw address when no contact name was found, whether null or empty.
        intent.putExtra("sender_name", TextUtils.isEmpty(item.name) ? item.address : item.name);
        activity.startActivityForResult(intent, (int) item.threadId);
    }
}
