package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.update.BrandsWarnDialogActivity;

/** Hides the cover of the brand warning, uncovering the warning under it. */
public class CoverHideTask implements Runnable {
    private final BrandsWarnDialogActivity activity;

    public CoverHideTask(BrandsWarnDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.flow_window_cover).setVisibility(View.GONE);
    }
}
