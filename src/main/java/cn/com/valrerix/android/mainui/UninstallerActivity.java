/*
 * Opens straight into a tip dialog about an old version, with one button for uninstalling; the
 * activity sets no layout of its own.
 */
package cn.com.valrerix.android.mainui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.daldato.optimizer.channel.R;

import dxoptimizer.CustomDialog;
import dxoptimizer.UninstallClickListener;
import dxoptimizer.UninstallDismissListener;

public class UninstallerActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); 
        showOldVersionDialog(UninstallerActivity.this);
    }
    
    private void showOldVersionDialog(Context context)
    {
        CustomDialog dialog = new CustomDialog(UninstallerActivity.this);
        dialog.setTitle(R.string.common_dialog_title_tip);
        dialog.setMessage(R.string.uninstaller_oldversion_message);
        // The button listener gets this activity plus the context argument, which here is this
        // activity too; the dismiss listener also gets the activity.
        dialog.setPositiveButton(R.string.uninstaller_btn_uninstall, new UninstallClickListener(this, context));
        dialog.setOnDismissListener(new UninstallDismissListener(this));
        dialog.show();
    }
}
