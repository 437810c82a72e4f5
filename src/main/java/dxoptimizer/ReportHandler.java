package dxoptimizer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daldato.optimizer.module.antispam.report.ReportDialogActivity;

/** Closes the report dialog when asked (message 0), e.g. a moment after a mark was shown. */
public class ReportHandler extends Handler {
    private final ReportDialogActivity activity;

    public ReportHandler(ReportDialogActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
