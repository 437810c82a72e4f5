/*
 * Builds one row per TrashGroup from a list shared with the caller. mScanDone and each group's
 * cleared flag decide whether the check area shows and the clean button works. The check area
 * carries its group as a tag and reports to the listener's onClick. Details and clean call the
 * listener's methods with the row's group.
 */
package dxoptimizer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import java.util.ArrayList;

/**
 * One row per trash group: "type (count)", size, a check area (shown once the scan is done and
 * while the group is not cleared), and details and clean buttons.
 */
public class TrashGroupAdapter extends BaseAdapter {
    private final Context mContext;
    private final TrashGroupListener mListener;
    /**
     * This is the caller's list, not a copy, so changes to it show after the adapter is notified.
     */
    private final ArrayList mGroups;
    private boolean mScanDone;

    public TrashGroupAdapter(Context context, TrashGroupListener listener, ArrayList groups) {
        mContext = context;
        mListener = listener;
        mGroups = groups;
    }

    public void setScanDone(boolean done) {
        // Only the flag is set; rows change after the next redraw, such as notifyDataSetChanged.
        mScanDone = done;
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows keep the old row's state, so everything below is set on every call,
            // including visibility, enabled state, check state and listeners.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.space_sys_trash_item, parent, false);
        }
        final TrashGroup group = (TrashGroup) getItem(position);
        // Names are indexed by the type's ordinal, so the array has to list the types in enum
        // order.
        String[] names = mContext.getResources().getStringArray(R.array.space_trash_type_names);
        ((TextView) convertView.findViewById(R.id.space_trash_name)).setText(
                names[group.type.ordinal()] + "(" + group.files.size() + ")");
        ((TextView) convertView.findViewById(R.id.space_trash_size)).setText(group.cleared
                ? mContext.getString(R.string.space_trash_cleared) : SizeFormatter.format(group.size));
        View check = convertView.findViewById(R.id.item_check);
        // The tag lets the single shared onClick find which group was tapped.
        check.setTag(group);
        check.setOnClickListener(mListener);
        // INVISIBLE rather than GONE keeps the row layout the same before and after the scan.
        check.setVisibility(mScanDone && !group.cleared ? View.VISIBLE : View.INVISIBLE);
        ((CheckBox) convertView.findViewById(R.id.item_checkbox)).setChecked(group.checked);
        View details = convertView.findViewById(R.id.space_trash_details);
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is captured per bind, so a recycled row acts on its current group.
                mListener.onShowGroupFiles(group);
            }
        });
        View clean = convertView.findViewById(R.id.space_trash_clean);
        // Cleaning stays disabled until the scan ends and after the group is cleared.
        clean.setEnabled(mScanDone && !group.cleared);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCleanGroup(group);
            }
        });
        return convertView;
    }
}
