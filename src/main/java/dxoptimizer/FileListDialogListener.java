/*
 * Dismisses the file list dialog when its OK button is clicked; the activity passed to the
 * constructor is not kept.
 */
package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.space.SysTrashActivity;

/** OK in the file list dialog closes it. */
public class FileListDialogListener implements View.OnClickListener {
    private final CustomDialog mDialog;

    public FileListDialogListener(SysTrashActivity activity, CustomDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
    }
}
