package dxoptimizer;

import android.view.View;

/** The system trash page's row actions; clicks on a row's check area come through onClick. */
public interface TrashGroupListener extends View.OnClickListener {
    void onCleanGroup(TrashGroup group);

    void onShowGroupFiles(TrashGroup group);
}
