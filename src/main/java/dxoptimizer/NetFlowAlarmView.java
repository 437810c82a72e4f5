/*
 * Inflates the alarm layout into itself and fills it for one app. setAlarmInfo first shows the
 * package name. If the package manager resolves the package, it swaps in the app's label and icon;
 * otherwise it uses the system default icon. The used and night byte counts are then formatted
 * through NetflowFormatter.
 */
package dxoptimizer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

/** The traffic alarm's body: the app, the data it used and its night-time share, a night-mode link. */
public class NetFlowAlarmView extends LinearLayout {
    private final ImageView icon;
    private final TextView name;
    private final TextView usage;
    private final TextView night;
    private final TextView openNight;

    public NetFlowAlarmView(Context context) {
        super(context);
        // attachToRoot true puts the inflated views inside this LinearLayout, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.netflow_alarm_view, this, true);
        setOrientation(VERTICAL);
        icon = (ImageView) findViewById(R.id.icon);
        name = (TextView) findViewById(R.id.name);
        usage = (TextView) findViewById(R.id.usage);
        night = (TextView) findViewById(R.id.night_usage);
        openNight = (TextView) findViewById(R.id.open_night_mode);
    }

    public void setOpenNightModeClickListener(View.OnClickListener listener) {
        openNight.setOnClickListener(listener);
    }

    public void setAlarmInfo(String pkg, long usedBytes, long nightBytes, int type) {
        PackageManager pm = getContext().getPackageManager();
        // Set before the lookup, so a package that is no longer installed still shows its name.
        name.setText(pkg);
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            name.setText(ai.loadLabel(pm));
            icon.setImageDrawable(ai.loadIcon(pm));
        } catch (Exception e) {
            icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        // Type 2 picks the malice wording and every other type the background wording; for
        // example, 1572864 bytes reads as 1.5 MB.
        usage.setText(getContext().getString(type == 2 ? R.string.billguard_alarm_malice_used
                : R.string.billguard_alarm_bg_used, NetflowFormatter.formatUsage(usedBytes, false)));
        night.setText(getContext().getString(R.string.billguard_alarm_night_used,
                NetflowFormatter.formatUsage(nightBytes, false)));
        // The night line shows only for a positive byte count; 0 or a negative count hides it.
        night.setVisibility(nightBytes > 0 ? VISIBLE : GONE);
    }
}
