/*
 * Shows a full-screen dialog for marking the phone number given in the "number" extra. It displays
 * the number and its district, then fills four preset label buttons with the number's known
 * labels, padded with default types. Labels come from PhoneCallHelper or from an asynchronous
 * LabelQueryTask, and static accessors hand private fields to the helper listeners, tasks and
 * handler. A preset tap saves that label locally, while "other" opens ReportActivity on its
 * AddReport tab. The finished flag set in finish lets onPause tell a deliberate close from being
 * covered, and being covered triggers a relaunch.
 */
package com.daldato.optimizer.module.antispam.report;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.antispam.ReportActivity;

import dxoptimizer.AddToContactTouchListener;
import dxoptimizer.AntispamManager;
import dxoptimizer.AntispamSettings;
import dxoptimizer.BaseActivity;
import dxoptimizer.CancelMarkTouchListener;
import dxoptimizer.CloseReceiver;
import dxoptimizer.EnableAnimListener;
import dxoptimizer.LabelInfo;
import dxoptimizer.LabelQueryTask;
import dxoptimizer.LabelUtils;
import dxoptimizer.NumberLocator;
import dxoptimizer.PhoneCallHelper;
import dxoptimizer.ReportHandler;
import dxoptimizer.StatsReporter;
import dxoptimizer.TaskHelper;

import java.util.ArrayList;

public class ReportDialogActivity extends BaseActivity implements View.OnClickListener {
    private Button harassButton;

    private Button advertButton;

    private Button deliveryButton;

    private Button agentButton;

    private Button otherButton;

    private TextView harassLabel;

    private TextView advertLabel;

    private TextView deliveryLabel;

    private TextView agentLabel;

    private TextView addToContactView;

    private TextView cancelMarkView;

    private TextView markTipsView;

    private String number;

    private String label;

    private int count;

    private Context appContext;

    private NumberLocator numberLocator;

    private LabelQueryTask queryTask;

    /**
     * Set only by finish; onPause reads it so that it relaunches the dialog only when something
     * else covered it, not when the dialog closed itself.
     */
    private boolean finished = false;

    private Handler handler = new ReportHandler(this);

    private ImageView markedIcon;

    private Animation enableAnim;

    /**
     * Registered in onCreate for the CLOSE_ACTIVITY action and removed in onDestroy.
     */
    private BroadcastReceiver closeReceiver = new CloseReceiver(this);

    /**
     * These static accessors take the activity as an argument and expose its private fields to
     * classes constructed with this, such as the touch listeners and the label task.
     */
    public static TextView getAddToContactView(ReportDialogActivity activity) {
        return activity.addToContactView;
    }

    /**
     * Lets another class push a LabelInfo through showLabels, so labels produced elsewhere follow
     * the same binding rules.
     */
    public static void bindLabels(ReportDialogActivity activity, LabelInfo info) {
        activity.showLabels(info);
    }

    public static String getNumber(ReportDialogActivity activity) {
        return activity.number;
    }

    public static Context getAppContext(ReportDialogActivity activity) {
        return activity.appContext;
    }

    public static TextView getCancelMarkView(ReportDialogActivity activity) {
        return activity.cancelMarkView;
    }

    public static Handler getHandler(ReportDialogActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String number = getIntent().getStringExtra("number");
        // A null or empty number closes the dialog before the receiver is registered or any view
        // is set up.
        if (TextUtils.isEmpty(number)) {
            finish();
            return;
        }

        appContext = getApplicationContext();
        numberLocator = AntispamManager.getInstance().getNumberLocator(getApplicationContext());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        IntentFilter filter = new IntentFilter("com.daldato.optimizer.ui.CLOSE_ACTIVITY");
        // The receiver is registered before inflating, so the early finish below still leaves it
        // registered for onDestroy to remove.
        registerReceiver(closeReceiver, filter);

        // An inflation failure is logged and closes the dialog instead of crashing it.
        try {
            setContentView(R.layout.antispam_report_dialog);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        this.number = number;

        harassButton = (Button) findViewById(R.id.btn_harass);
        advertButton = (Button) findViewById(R.id.btn_advert);
        deliveryButton = (Button) findViewById(R.id.btn_delivery);
        agentButton = (Button) findViewById(R.id.btn_agent);
        otherButton = (Button) findViewById(R.id.btn_other);

        harassButton.setOnClickListener(this);
        advertButton.setOnClickListener(this);
        deliveryButton.setOnClickListener(this);
        agentButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);

        harassLabel = (TextView) findViewById(R.id.tv_harass);
        advertLabel = (TextView) findViewById(R.id.tv_advert);
        deliveryLabel = (TextView) findViewById(R.id.tv_delivery);
        agentLabel = (TextView) findViewById(R.id.tv_agent);

        addToContactView = (TextView) findViewById(R.id.tv_add_to_contact);
        cancelMarkView = (TextView) findViewById(R.id.tv_cancel_mark);

        markTipsView = (TextView) findViewById(R.id.tv_mark_phonelabel_tips);

        addToContactView.setOnTouchListener(new AddToContactTouchListener(this));
        cancelMarkView.setOnTouchListener(new CancelMarkTouchListener(this));

        markedIcon = (ImageView) findViewById(R.id.iv_marked_icon);
        markedIcon.setVisibility(View.GONE);

        enableAnim = AnimationUtils.loadAnimation(this,
                R.anim.antispam_report_number_enable_anim);
        enableAnim.setAnimationListener(new EnableAnimListener(this));

        TextView numberView = (TextView) findViewById(R.id.number);
        TextView district = (TextView) findViewById(R.id.district);

        numberView.setText(number);
        district.setText(numberLocator.getDistrict(number));

        // Runs last because showLabels binds the buttons and captions found above, and it may
        // finish the dialog when there are no labels.
        loadLabels();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tips line shows only on the first resume recorded in AntispamSettings; the flag is
        // saved at once, so every later resume hides it.
        if (!AntispamSettings.isMarkTipsShown(this)) {
            AntispamSettings.setMarkTipsShown(this, true);
            markTipsView.setVisibility(View.VISIBLE);
        } else {
            markTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // These four buttons save the label named by the Integer type tag that bindButton set on
        // them; one with no tag yet has no label to save.
        if ((v == harassButton || v == advertButton || v == deliveryButton || v == agentButton)
                && v.getTag() != null) {
            saveLabel(number, getLabelText(v));
            // Each preset tap reports one "as_pdt" event under "as_ctg", while the other button
            // reports "as_pdm".
            StatsReporter.getInstance(appContext).report(appContext, "as_ctg", "as_pdt",
                    1);
        } else if (v == otherButton) {
            StatsReporter.getInstance(appContext).report(appContext, "as_ctg", "as_pdm",
                    1);

            // The "tab" value AddReport makes ReportActivity add its report fragment; the dialog
            // finishes right after starting it.
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("number", number);
            intent.putExtra("label", label);
            intent.putExtra("count", count);
            intent.putExtra("report_from_dialog", true);
            intent.putExtra("tab", "AddReport");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        // The flag is set before the pause that follows a close, so that onPause sees true and
        // skips the relaunch.
        finished = true;
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When the dialog was not closed deliberately and the top task's package does not start
        // with the given prefix, this instance closes and a new one starts with the same number. A
        // null top component or null package changes nothing.
        if (!finished) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName componentName = TaskHelper.getTopComponent(activityManager);
            if (componentName != null) {
                String pkg = componentName.getPackageName();
                if (pkg != null && !pkg.startsWith("cn.opda.a.phonoalbumshoushou")) {
                    finish();
                    startActivity(createIntent(this, number));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Any pending label query is cancelled before the dialog closes.
        cancelQuery();
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(closeReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver is not registered when the activity finished before registering it.
        }
        super.onDestroy();
    }

    /**
     * Public launch intent, also used by the relaunch in onPause; FLAG_ACTIVITY_NEW_TASK lets it
     * be started from a Context that is not an activity.
     */
    public static Intent createIntent(Context context, String number) {
        Intent intent = new Intent(context, ReportDialogActivity.class);
        intent.putExtra("number", number);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void saveLabel(String number, String label) {
        // Saving does not close the dialog; it shows the marked icon with enableAnim and a long
        // toast, and the buttons stay active.
        AntispamManager.getInstance().getLabelStore(this).addLabel(number, label);

        markedIcon.setVisibility(View.VISIBLE);
        markedIcon.startAnimation(enableAnim);

        Toast.makeText(this, R.string.antispam_report_add_new_label_success_tip,
                Toast.LENGTH_LONG).show();
    }

    private void queryNumber(String number) {
        // While queryTask is set a second call does nothing, so one dialog runs one query at a
        // time; cancelQuery clears the field so that a query can start again.
        if (queryTask == null) {
            queryTask = new LabelQueryTask(this, null);
            queryTask.execute(number);
        }
    }

    private void cancelQuery() {
        if (queryTask != null) {
            queryTask.cancel(true);
            queryTask = null;
        }
    }

    private void loadLabels() {
        // With call info enabled, labels come synchronously from the current call held by
        // PhoneCallHelper; otherwise the number is queried asynchronously and the buttons stay
        // untagged until showLabels runs.
        if (AntispamSettings.isUseCallInfo(this)) {
            LabelInfo info = PhoneCallHelper.getCurrentInfo();
            showLabels(info);
        } else {
            queryNumber(number);
        }
    }

    private void showLabels(LabelInfo info) {
        ArrayList<LabelInfo> labels;

        // The number's own labels are used only when info has a number and its type has a label
        // name; any other case, a null info included, falls back to the default types.
        if (info == null || TextUtils.isEmpty(info.getNumber())
                || TextUtils.isEmpty(LabelUtils.getLabelName(info.getType()))) {
            labels = defaultLabels();
        } else {
            labels = mergeWithDefaults(info);
        }

        // An empty list, for example with no cloud labels and no default types, closes the dialog.
        if (labels == null || labels.isEmpty()) {
            finish();
        } else {
            int count = labels.size();
            // Positions 0 to 3 map to the four preset buttons in order; later entries are ignored,
            // and buttons beyond a shorter list are not bound by this call.
            for (int i = 0; i < count; i++) {
                LabelInfo l = labels.get(i);
                switch (i) {
                    case 0:
                        bindButton(l, harassButton, harassLabel);
                        break;
                    case 1:
                        bindButton(l, advertButton, advertLabel);
                        break;
                    case 2:
                        bindButton(l, deliveryButton, deliveryLabel);
                        break;
                    case 3:
                        bindButton(l, agentButton, agentLabel);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Cloud labels keep their order and come first, and default types not among them are appended
     * until the list holds four. For example, cloud types 2 and 6 with defaults 1, 2, 3, 6, 7 give
     * 2, 6, 1, 3, and the loop stops on reaching 6.
     */
    private ArrayList<LabelInfo> mergeWithDefaults(LabelInfo info) {
        ArrayList<LabelInfo> result = new ArrayList<LabelInfo>();

        // Start with the labels of the queried number.
        ArrayList<LabelInfo> cloudLabels = info.getLabels();
        if (cloudLabels != null && !cloudLabels.isEmpty()) {
            result.addAll(cloudLabels);
        }

        ArrayList<Integer> existTypes = new ArrayList<Integer>();
        for (LabelInfo item : result) {
            existTypes.add(item.getType());
        }

        // Fill up to four labels with default types not present yet.
        ArrayList<Integer> defaultTypes = LabelUtils.getDefaultTypes(appContext);
        if (defaultTypes != null && !defaultTypes.isEmpty()) {
            for (Integer defaultType : defaultTypes) {
                if (result.size() == 4) {
                    break;
                } else if (!existTypes.contains(defaultType)) {
                    String labelName = LabelUtils.getLabelName(defaultType);
                    LabelInfo labelInfo = new LabelInfo(number, labelName, 0, defaultType, null);
                    result.add(labelInfo);
                }
            }
        }

        return result;
    }

    /**
     * Builds one LabelInfo per default type in the order LabelUtils returns them, all for this
     * dialog's number. Null or empty defaults give an empty list, which makes showLabels finish.
     */
    private ArrayList<LabelInfo> defaultLabels() {
        ArrayList<LabelInfo> result = new ArrayList<LabelInfo>();

        ArrayList<Integer> types = new ArrayList<Integer>();
        ArrayList<Integer> defaultTypes = LabelUtils.getDefaultTypes(appContext);
        if (defaultTypes != null && !defaultTypes.isEmpty()) {
            types.addAll(defaultTypes);
            for (Integer type : types) {
                String labelName = LabelUtils.getLabelName(type);
                LabelInfo labelInfo = new LabelInfo(number, labelName, 0, type, null);
                result.add(labelInfo);
            }
        }

        return result;
    }

    private void bindButton(LabelInfo info, Button btn, TextView label) {
        int type = info.getType();
        // The Integer tag is what onClick and getLabelText read back to learn which label a button
        // saves.
        btn.setTag(Integer.valueOf(type));

        switch (type) {
            // Types 1 to 8 each get their own background selector and 9 and 10 share one. Any
            // other type keeps the button's current background but still gets its tag and caption.
            case 1:
                btn.setBackgroundResource(R.drawable.antispam_phone_label_zp_selector);
                break;
            case 2:
                btn.setBackgroundResource(R.drawable.antispam_phone_label_bx_selector);
                break;
            case 3:
                btn.setBackgroundResource(R.drawable.antispam_phone_label_jr_selector);
                break;
            case 4:
                btn.setBackgroundResource(R.drawable.antispam_phone_label_zj_selector);
                break;
            case 5:
                btn.setBackgroundResource(R.drawable.antispam_phone_label_lt_selector);
                break;
            case 6:
                btn.setBackgroundResource(R.drawable.antispam_phone_label_ad_selector);
                break;
            case 7:
                btn.setBackgroundResource(R.drawable.antispam_phone_label_wm_selector);
                break;
            case 8:
                btn.setBackgroundResource(R.drawable.antispam_phone_label_kd_selector);
                break;
            case 9:
            case 10:
                btn.setBackgroundResource(R.drawable.antispam_phone_label_sr_selector);
                break;
            default:
                break;
        }

        String fullLabel = LabelUtils.getLabelName(type);
        // Label names longer than two characters are cut to their first two for the caption, so a
        // four-character name shows only its first two. Null or empty names pass through
        // unchanged.
        String shortLabel = !TextUtils.isEmpty(fullLabel) && fullLabel.length() > 2 ? fullLabel
                .substring(0, 2) : fullLabel;
        label.setText(shortLabel);
    }

    private String getLabelText(View v) {
        // The cast relies on bindButton having stored an Integer tag, and onClick checks that the
        // tag is not null before calling this.
        int type = ((Integer) v.getTag()).intValue();
        return LabelUtils.getLabelName(type);
    }
}
