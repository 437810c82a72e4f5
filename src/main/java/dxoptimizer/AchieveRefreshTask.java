/*
 * Refreshes the helped counts for the achieve screen off the main thread. doInBackground builds a
 * body of one "number type" line per stored label and posts it with the device uid. It then
 * replaces the saved counts with the server's "key count" lines. onPostExecute clears the screen's
 * requesting state, toasts on failure, and asks the screen to redraw from whatever counts are
 * stored.
 */
package dxoptimizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.antispam.StrangerAchieveActivity;

import java.util.Map;

/**
 * Sends the user's labels ("number type" lines) to the antispam server and saves the helped
 * counts it answers: one "number count" line per number and a "#total count" line.
 */
public class AchieveRefreshTask extends AsyncTask<Void, Void, Boolean> {
    private final StrangerAchieveActivity activity;
    private final Context context;

    public AchieveRefreshTask(StrangerAchieveActivity activity, Object unused) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : new LabelStore(context).getLabels().entrySet()) {
            body.append(e.getKey()).append(' ').append(LabelUtils.getLabelType(e.getValue())).append('\n');
        }
        try {
            String answer = AntispamManager.request("/antispam/achieve?uid=" + AntispamSettings.getUid(context), body.toString());
            // The saved counts are cleared before the new ones go in, so a number missing from the
            // answer reads as 0 in AchieveLoader. Nothing is written until commit, so a failure
            // before that keeps the old counts.
            SharedPreferences.Editor editor = AchieveLoader.counts(context).edit().clear();
            for (String line : answer.split("\n")) {
                String[] parts = line.trim().split(" ");
                // Lines that do not split into exactly two space-separated parts, such as an empty
                // trailing line, are skipped. A second part that is not an integer throws, which
                // fails the whole refresh without saving.
                if (parts.length == 2) {
                    editor.putInt(parts[0], Integer.parseInt(parts[1]));
                }
            }
            editor.commit();
            return true;
        } catch (Exception e) {
            LevelLogger.d("AchieveRefreshTask", e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Runs on the main thread after success or failure alike, so the requesting state is
        // cleared either way before the redraw.
        StrangerAchieveActivity.setRequesting(activity, false);
        if (!ok) {
            Toast.makeText(context, R.string.antispam_achieve_refresh_failed, Toast.LENGTH_SHORT).show();
        }
        StrangerAchieveActivity.refresh(activity);
    }
}
