package dxoptimizer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldato.optimizer.channel.R;

/**
 * The details of an app from the market (data, whose downloads go in group project): name,
 * version, size, and the download / install / open button. A change of its download or install
 * state is returned as result 1000 with "extra.pkg".
 */
public class AppDetailsBaseActivity extends BaseActivity implements AppItemListener, View.OnClickListener,
        BackPressListener {
    protected AppInfo data;
    protected String project;
    protected boolean isTaste;
    private AppItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (data == null) {
            finish();
            return;
        }
        setContentView(R.layout.appmanager_app_details);
        TitleBarHelper.initTitleBarWithTitle(this, R.id.titlebar, data.name, this);
        item = new AppItem(data, project, this);
        item.refreshState();
        if (item.isDownloading()) {
            DownloadDao.getInstance(this).addListener(project, data.packageName, item);
        }
        findViewById(R.id.action).setOnClickListener(this);
        onItemUpdated(item);
    }

    @Override
    public void onClick(View v) {
        ResultAdapter.act(this, DownloadDao.getInstance(this), project, item);
        onItemUpdated(item);
    }

    @Override
    public void onItemUpdated(AppItem appItem) {
        ResultAdapter.bind(this, findViewById(R.id.app_details), appItem);
    }

    @Override
    public void onDownloadStateChanged(AppItem appItem, boolean isProgressChanged, int stateBefore, int stateAfter) {
        setResult(1000, new Intent().putExtra("extra.pkg", appItem.getPackageName()));
    }

    @Override
    public void onTitleBack() {
        finish();
    }
}
