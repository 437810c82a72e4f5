/*
 * Handles OK in the cache prompt dialog. It may store the opt-out in the space_cache_prompt
 * preferences, which CachePromptPrefs.isNoPromptChosen reads back, then closes the dialog and has
 * the cache page open the item's app details.
 */
package dxoptimizer;

import android.view.View;
import android.widget.CheckBox;

import com.daldato.optimizer.module.space.CacheCleanActivity;

/** OK in the cache dialog: stores "don't prompt again" if ticked and opens the app's details page. */
public class CacheDialogConfirmListener implements View.OnClickListener {
    private final CacheCleanActivity mActivity;
    private final CheckBox mNoRemind;
    private final CustomDialog mDialog;
    private final CacheItem mItem;

    public CacheDialogConfirmListener(CacheCleanActivity activity, CheckBox noRemind, CustomDialog dialog,
            CacheItem item) {
        mActivity = activity;
        mNoRemind = noRemind;
        mDialog = dialog;
        mItem = item;
    }

    @Override
    public void onClick(View v) {
        // The box may be null, and then nothing is stored. An unticked box also leaves the stored
        // choice as it was; it is never cleared here.
        if (mNoRemind != null && mNoRemind.isChecked()) {
            CachePromptPrefs.setNoPromptChosen(mActivity, true);
        }
        mDialog.dismiss();
        CacheCleanActivity.requestAppSettings(mActivity, mItem);
    }
}
