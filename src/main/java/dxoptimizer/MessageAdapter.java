/*
 * Rows for one conversation's messages, built on SelectAdapter with the activity as both context
 * and third argument. Any change to the ticks calls the activity's selection callback with true.
 * Each row hides its title and shows the body and the formatted date.
 */
package dxoptimizer;

import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.android.smsmaster.AndroidSMSMasterActivity;

import java.util.List;

/** The messages of one conversation, each with a check box. */
public class MessageAdapter extends SelectAdapter<MessageItem> {
    private final AndroidSMSMasterActivity activity;

    public MessageAdapter(AndroidSMSMasterActivity activity, List<MessageItem> items) {
        super(activity, items, activity);
        this.activity = activity;
    }

    @Override
    protected void onSelectionChanged() {
        activity.onMessageSelectionChanged(true);
    }

    @Override
    protected void bind(MessageItem item, TextView title, TextView content, TextView info) {
        title.setVisibility(View.GONE);
        content.setText(item.content);
        // formatDate comes from SelectAdapter.
        info.setText(formatDate(item.date));
    }
}
