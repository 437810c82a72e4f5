/*
 * Stores a newly picked time filter on the conversation screen, then reloads its list.
 */
package dxoptimizer;

import com.daldato.common.ui.view.PickSelectView;

import cn.com.valrerix.android.smsmaster.AndroidConversationMasterActivity;

/** A new time filter: the list is loaded again. */
public class TimeSelectListener implements PickSelectView.OnSelectListener {
    private final AndroidConversationMasterActivity activity;

    public TimeSelectListener(AndroidConversationMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(PickSelectView view, int value) {
        // The selection is stored before the reload so that the reload reads the new value.
        AndroidConversationMasterActivity.setTimeSelection(activity, value);
        AndroidConversationMasterActivity.triggerReload(activity);
    }
}
