/*
 * Queries the antispam server in the background for one number's labels and hands the result to
 * the report dialog on the main thread. Each well-formed answer line becomes a LabelInfo; the
 * result wraps them all under the first one's type, or is null when none were read.
 */
package dxoptimizer;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.daldato.optimizer.module.antispam.report.ReportDialogActivity;

import java.util.ArrayList;

/**
 * Asks the antispam server which labels others gave the number. The answer has one
 * "type count" line per label, most reported first; the first is the number's label.
 */
public class LabelQueryTask extends AsyncTask<String, Void, LabelInfo> {
    private final ReportDialogActivity activity;
    private final Context context;

    public LabelQueryTask(ReportDialogActivity activity, Object unused) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    @Override
    protected LabelInfo doInBackground(String... numbers) {
        String number = numbers[0];
        ArrayList<LabelInfo> labels = new ArrayList<LabelInfo>();
        try {
            String answer = AntispamManager.request("/antispam/label?number=" + Uri.encode(number)
                    + "&uid=" + AntispamSettings.getUid(context), null);
            for (String line : answer.split("\n")) {
                String[] parts = line.trim().split(" ");
                // Lines without exactly two space-separated fields are skipped: "3 12" gives type
                // 3 with count 12, while a blank line or "3" adds nothing.
                if (parts.length == 2) {
                    int type = Integer.parseInt(parts[0]);
                    labels.add(new LabelInfo(number, LabelUtils.getLabelName(type),
                            Integer.parseInt(parts[1]), type, null));
                }
            }
        } catch (Exception e) {
            // Any failure, whether from the request or a non-numeric field, stops the parsing, but
            // the labels read before it are kept.
            LevelLogger.d("LabelQueryTask", e.getMessage());
        }
        if (labels.isEmpty()) {
            return null;
        }
        LabelInfo top = labels.get(0);
        // The summary's own count is 0; only the entries in labels carry counts.
        return new LabelInfo(number, LabelUtils.getLabelName(top.getType()), 0, top.getType(), labels);
    }

    @Override
    protected void onPostExecute(LabelInfo info) {
        ReportDialogActivity.bindLabels(activity, info);
    }
}
