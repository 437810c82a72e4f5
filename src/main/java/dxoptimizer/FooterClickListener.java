package dxoptimizer;

import android.view.View;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/** A tap on the "more" footer loads the next page of results. */
public class FooterClickListener implements View.OnClickListener {
    private final AppsSearchActivity activity;

    public FooterClickListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ResultScrollListener.loadNextPage(activity);
    }
}
