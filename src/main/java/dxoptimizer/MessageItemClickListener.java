/*
 * Handles a tap on a message row by passing the tapped position and that row's checkbox view to
 * the activity's current adapter, which flips the row's ticked state.
 */
package dxoptimizer;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.optimizer.channel.R;

import cn.com.valrerix.android.smsmaster.AndroidSMSMasterActivity;

/** A tap on a message row ticks or unticks it. */
public class MessageItemClickListener implements AdapterView.OnItemClickListener {
    private final AndroidSMSMasterActivity activity;

    public MessageItemClickListener(AndroidSMSMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checkbox is looked up inside the tapped row, so each row layout must contain
        // R.id.item_checkbox.
        AndroidSMSMasterActivity.getAdapter(activity).toggle(position, view.findViewById(R.id.item_checkbox));
    }
}
