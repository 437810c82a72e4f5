/*
 * Reads four string extras from the launching intent and, when path and entrance are both present,
 * sets up the Pandora environment and starts the module at that path with mode 2. If either extra
 * is missing, the activity finishes at once. A PandoraStartListener is built around this activity
 * and the manager. The static getters let code holding the activity read the extras back, and
 * showStartError is public, so any such code can use the same failure exit.
 */
package com.daldato.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

import dxoptimizer.LogConfig;
import dxoptimizer.NotifyLog;
import dxoptimizer.PandoraEnvironment;
import dxoptimizer.PandoraManager;
import dxoptimizer.PandoraStartListener;

public class ContainerActivity extends Activity {
    /**
     * Extra keys that a caller must use exactly; getStringExtra returns null for an absent key or
     * a non-string value, which for path or entrance ends the activity.
     */
    private static final String EXTRA_PATH = "extra_path";
    private static final String EXTRA_ENTRANCE = "extra_entrance";
    private static final String EXTRA_NOTIFY_ID = "extra_notify_id";
    private static final String EXTRA_EXECUTE_WAY = "extra_execute_way";

    private String mPath;
    private String mEntrance;
    private String mNotifyId;
    private String mExecuteWay;

    /**
     * The static accessors take the instance as an argument; each returns null until onCreate has
     * read the intent, and notify id and execute way may stay null even after that.
     */
    public static String getPath(ContainerActivity activity) {
        return activity.mPath;
    }

    public static String getEntrance(ContainerActivity activity) {
        return activity.mEntrance;
    }

    public static String getExecuteWay(ContainerActivity activity) {
        return activity.mExecuteWay;
    }

    public static String getNotifyId(ContainerActivity activity) {
        return activity.mNotifyId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();

        mPath = i.getStringExtra(EXTRA_PATH);
        mEntrance = i.getStringExtra(EXTRA_ENTRANCE);
        mNotifyId = i.getStringExtra(EXTRA_NOTIFY_ID);
        mExecuteWay = i.getStringExtra(EXTRA_EXECUTE_WAY);

        // Only path and entrance are required, so a launch that lacks notify id or execute way
        // still proceeds.
        if (mPath == null || mEntrance == null) {
            if (LogConfig.debug) {
                NotifyLog.error("wrong extras");
            }
            finish();
            return;
        }

        if (LogConfig.debug) {
            NotifyLog.debug("container: \"" + mPath + "\"/\"" + mEntrance + "\"");
        }

        // The environment is set up before the manager is fetched and started, and this runs again
        // on each creation of the activity.
        PandoraEnvironment.init(getApplication(), false);
        PandoraManager pandora = PandoraManager.getInstance();

        // An exception thrown while start runs is printed and turned into the error toast and
        // finish; anything that happens after start returns is left to the listener.
        try {
            pandora.start(mPath, 2,
                    new PandoraStartListener(this, pandora));
        } catch (Exception e) {
            e.printStackTrace();
            showStartError();
        }

    }

    /**
     * Closes the activity after the short toast, so a failed start does not leave an empty
     * container on screen.
     */
    public void showStartError() {
        Toast.makeText(this, R.string.notify_system_pandora_start_error, Toast.LENGTH_SHORT).show();
        finish();
    }

}
