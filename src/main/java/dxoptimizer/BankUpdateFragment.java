/*
 * Lists the updates that UpdateChecker currently knows about, narrowed to one category. The
 * fragment registers itself as the checker's listener while its views exist; the checker calls
 * run, which rebuilds the list from getUpdates. A tap on a row's button builds a DownloadTask from
 * that row's ApkInfo, starts it through DownloadDbManager and disables the button.
 */
package dxoptimizer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.optimizer.channel.R;

/**
 * The apps with an update from UpdateChecker, only those of the category in the host's intent
 * extra "extra.update_app_list_filter" (2 = bank and payment apps); a row's button downloads and
 * installs the new version.
 */
public class BankUpdateFragment extends Fragment implements Runnable, View.OnClickListener {
    private ArrayAdapter<ApkInfo> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.paysecurity_bank_update, container, false);
        adapter = new ArrayAdapter<ApkInfo>(getActivity(), R.layout.paysecurity_bank_update_item) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.paysecurity_bank_update_item, parent, false);
                }
                ApkInfo app = getItem(position);
                ((TextView) view.findViewById(R.id.app_name)).setText(app.label);
                ((TextView) view.findViewById(R.id.app_version)).setText(
                        getString(R.string.paysecurity_update_version, app.versionName));
                View button = view.findViewById(R.id.update_btn);
                // The tag carries the row's app, so the single shared onClick knows which one was
                // tapped, even when the row view is recycled.
                button.setTag(app);
                button.setOnClickListener(BankUpdateFragment.this);
                return view;
            }
        };
        ListView list = (ListView) root.findViewById(R.id.list);
        list.setEmptyView(root.findViewById(R.id.empty));
        list.setAdapter(adapter);
        UpdateChecker.getInstance(getActivity()).setListener(this);
        // Called directly once so the list shows the current result at once, without waiting for
        // the checker's next call.
        run();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cleared here so the checker no longer calls run, which needs the adapter and the
        // activity.
        UpdateChecker.getInstance(getActivity()).setListener(null);
        super.onDestroyView();
    }

    /** Shows the checker's current result. */
    @Override
    public void run() {
        // A missing extra gives 0, which keeps every app; with 2, an app of category 1 is skipped.
        int filter = getActivity().getIntent().getIntExtra("extra.update_app_list_filter", 0);
        // Emptied first, so each run replaces the rows instead of adding duplicates.
        adapter.clear();
        for (ApkInfo app : UpdateChecker.getInstance(getActivity()).getUpdates()) {
            if (filter == 0 || app.category == filter) {
                adapter.add(app);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ApkInfo app = (ApkInfo) v.getTag();
        DownloadTask task = new DownloadTask();
        task.category = "paysecurity";
        task.taskType = AppConstants.DOWNLOAD_TYPE_APP;
        task.packageName = app.packageName;
        task.title = app.label;
        task.fileSize = app.fileSize;
        task.downloadUrl = app.downloadUrl;
        // The task is passed both as the record and as its own listener, and true is the install
        // flag.
        DownloadDbManager.startDownload(DownloadDbManager.getDao(getActivity()), task, task, true);
        Toast.makeText(getActivity(), R.string.paysecurity_begin_download, Toast.LENGTH_SHORT).show();
        // Disabled so a second tap cannot start the same download again.
        v.setEnabled(false);
    }
}
