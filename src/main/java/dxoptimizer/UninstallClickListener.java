package dxoptimizer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Uninstall button of the old-version dialog: opens the system uninstaller for the old version. */
public class UninstallClickListener implements View.OnClickListener {
    /** Package of the old version, from before the app moved to its present package. */
    public static final String OLD_VERSION_PKG = "cn.com.valrerix.android";
    private final Activity activity;

    public UninstallClickListener(Activity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + OLD_VERSION_PKG)));
    }
}
