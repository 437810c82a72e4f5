package dxoptimizer;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.optimizer.module.memorymgr.MemoryMgrActivity;

/** Picking a memory mode row applies that mode, asking for root when needed. */
public class MemoryItemClickListener implements AdapterView.OnItemClickListener {
    private final MemoryMgrActivity mActivity;

    public MemoryItemClickListener(MemoryMgrActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemoryMgrActivity.setRequestedMode(mActivity, position);
        MemoryMgrActivity.callApplySettings(mActivity, true);
    }
}
