/*
 * Click handler for the conversation screen's delete confirmation. It first stores the adapter's
 * current ticks as the activity's selection map. Then it starts the delete task with the screen's
 * time filter and page index, both read from the same activity.
 */
package dxoptimizer;

import android.view.View;

import cn.com.valrerix.android.smsmaster.AndroidConversationMasterActivity;

/** The user confirmed: the ticked conversations are stored as confirmed and deleted. */
public class DeleteConversationConfirmListener implements View.OnClickListener {
    private final AndroidConversationMasterActivity activity;

    public DeleteConversationConfirmListener(AndroidConversationMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AndroidConversationMasterActivity.setSelectionMap(activity, activity.conversationAdapter.getSelection());
        AndroidConversationMasterActivity.startDeleteTask(activity,
                AndroidConversationMasterActivity.getTimeSelection(activity),
                AndroidConversationMasterActivity.getPageIndex(activity));
    }
}
