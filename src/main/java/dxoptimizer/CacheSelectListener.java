/*
 * Applies a box filter choice to the conversation page: the value becomes the page index, then a
 * reload is requested.
 */
package dxoptimizer;

import com.daldato.common.ui.view.PickSelectView;

import cn.com.valrerix.android.smsmaster.AndroidConversationMasterActivity;

/** A new box filter (all, received, sent): the list is loaded again. */
public class CacheSelectListener implements PickSelectView.OnSelectListener {
    private final AndroidConversationMasterActivity activity;

    public CacheSelectListener(AndroidConversationMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(PickSelectView view, int value) {
        // Stored before the reload so the new query uses the chosen box.
        AndroidConversationMasterActivity.setPageIndex(activity, value);
        AndroidConversationMasterActivity.triggerReload(activity);
    }
}
