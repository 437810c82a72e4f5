/*
 * Shows the memory modes. The adapter holds the preset list it was given, so changes to that list
 * show up in the rows. setCurrent moves the check mark. applyCurrent copies the requested mode
 * into the current mode, shows a progress dialog that stays until code closes it, and runs the
 * activity as a Runnable on a new thread. Each row's details button opens the details screen for
 * that row's position.
 */
package dxoptimizer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.memorymgr.MemoryDetailsActivity;
import com.daldato.optimizer.module.memorymgr.MemoryMgrActivity;

import java.util.ArrayList;

/** The memory mode rows: name, summary, a mark on the current mode and a details button. */
public class MemoryListAdapter extends BaseAdapter {
    private final MemoryMgrActivity mActivity;
    private final ArrayList<MemoryPreset> mItems;

    public MemoryListAdapter(MemoryMgrActivity activity, ArrayList<MemoryPreset> items) {
        mActivity = activity;
        mItems = items;
    }

    /**
     * The mode is the list index, so a mode outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public MemoryPreset getPreset(int mode) {
        return mItems.get(mode);
    }

    public void setCurrent(int mode) {
        // For a mode inside 0..size-1, exactly that row is checked: with 4 presets and mode 2,
        // only index 2 ends up true. A mode outside that range clears every mark.
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).checked = i == mode;
        }
    }

    /** Makes the requested mode current and writes it on a new thread behind a progress dialog. */
    public void applyCurrent() {
        MemoryMgrActivity.setCurrentMode(mActivity, MemoryMgrActivity.getRequestedMode(mActivity));
        ProgressDialog dialog = MemoryMgrActivity.setProgressDialog(mActivity,
                new ProgressDialog(MemoryMgrActivity.getHostActivity(mActivity), true));
        // Back presses and outside taps cannot dismiss it; it stays until closed in code.
        dialog.setCancelable(false);
        dialog.show();
        // The activity is the Runnable, so its run() does the write off the main thread.
        new Thread(mActivity).start();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is none to reuse.
        if (convertView == null) {
            convertView = MemoryMgrActivity.getInflater(mActivity).inflate(R.layout.optimize_memory_item, parent,
                    false);
        }
        MemoryPreset item = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.optimize_memory_item_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.optimize_memory_item_summary)).setText(item.summary);
        ((RadioButton) convertView.findViewById(R.id.optimize_memory_item_check)).setChecked(item.checked);
        // The listener is set again on every bind, so a recycled row opens the details for its
        // current position, not the one it was first built for.
        convertView.findViewById(R.id.optimize_memory_item_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the host activity with request code 1, so the result comes back to
                // the host's onActivityResult.
                MemoryMgrActivity.getHostActivity(mActivity).startActivityForResult(
                        new Intent(mActivity, MemoryDetailsActivity.class).putExtra("mode", position), 1);
            }
        });
        return convertView;
    }
}
