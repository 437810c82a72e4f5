/*
 * Walks the screen through loading, content and empty states. onPreExecute shows only the loading
 * view. doInBackground fetches and parses the menu and returns null on any failure. onPostExecute
 * either fills the grid, whose taps send the chosen FlowRequest through the activity, or switches
 * to the empty view.
 */
package dxoptimizer;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.daldato.optimizer.channel.R;
import com.daldato.optimizer.module.netflowmgr.activity.NetflowCJSWActivity;
import com.daldato.optimizer.ui.DXEmptyView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the carrier's data-plan menu from the menu server (JSON {"items":[{"title", "number",
 * "body"}]}) for the SIM's carrier code, or the given one, and fills the grid; a failed load
 * shows the empty view.
 */
public class LoadProviderTask extends AsyncTask<Void, Void, List<FlowRequest>> {
    public static final String MENU_URL = "http://menu.netflow.example/cjsw/menu?carrier=";
    private final NetflowCJSWActivity activity;
    private final String carrier;

    public LoadProviderTask(NetflowCJSWActivity activity, String carrier) {
        this.activity = activity;
        // The SIM's carrier code is read here, on the thread that builds the task, and only when
        // no code is passed in.
        this.carrier = carrier != null ? carrier : SimUtils.getOperator(activity);
    }

    @Override
    protected void onPreExecute() {
        // Content and empty views are hidden while loading, so neither a previous menu nor the
        // failure view stays visible during a reload.
        NetflowCJSWActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
        NetflowCJSWActivity.getEmptyView(activity).setVisibility(View.GONE);
        NetflowCJSWActivity.getContentView(activity).setVisibility(View.GONE);
    }

    @Override
    protected List<FlowRequest> doInBackground(Void... params) {
        try {
            // The full menu URL, carrier code included, goes through HostSettings.resolve before
            // the connection is opened.
            HttpURLConnection conn = (HttpURLConnection) new URL(HostSettings.resolve(MENU_URL + carrier))
                    .openConnection();
            // A 10-second limit on both connecting and reading. A timeout throws, is caught below,
            // and ends in the empty view.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 counts as a failed load.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The whole body is buffered in memory in 4096-byte chunks before it is parsed.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // Missing "items" or malformed JSON throws, and the task returns null.
            JSONArray items = new JSONObject(out.toString("UTF-8")).getJSONArray("items");
            List<FlowRequest> list = new ArrayList<FlowRequest>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                FlowRequest r = new FlowRequest();
                // All three keys are required; getString throws on a missing one, so a single bad
                // entry fails the whole menu.
                r.title = o.getString("title");
                r.number = o.getString("number");
                r.body = o.getString("body");
                list.add(r);
            }
            return list;
        } catch (Exception e) {
            // Network, parse and missing-key errors all end here and look the same as a non-200
            // answer.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final List<FlowRequest> result) {
        NetflowCJSWActivity.getLoadingView(activity).setVisibility(View.GONE);
        // A failed load (null) and an empty menu both show the empty view.
        if (result == null || result.isEmpty()) {
            showEmpty();
            return;
        }
        NetflowCJSWActivity.getBannerIcon(activity).setImageResource(R.drawable.netflow_cjsw_banner);
        // ArrayAdapter displays each FlowRequest through its toString().
        NetflowCJSWActivity.getGridView(activity).setAdapter(
                new ArrayAdapter<FlowRequest>(activity, R.layout.netflow_cjsw_item, result));
        NetflowCJSWActivity.getGridView(activity).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // result is final so the listener can capture it. Position indexes the same list
                // the adapter shows.
                activity.sendFlowRequest(activity, result.get(position));
            }
        });
        NetflowCJSWActivity.getContentView(activity).setVisibility(View.VISIBLE);
    }

    /** The "menu could not be loaded" state; a tap loads again. */
    private void showEmpty() {
        NetflowCJSWActivity.getContentView(activity).setVisibility(View.GONE);
        DXEmptyView empty = NetflowCJSWActivity.getEmptyView(activity);
        empty.setVisibility(View.VISIBLE);
        empty.setImage(R.drawable.dx_empty_view_nothing);
        empty.setTips(R.string.netflow_cjsw_load_failed);
        // No button is shown; the whole view takes the tap.
        empty.setButtonVisibility(false);
        empty.setOnClickListener(new EmptyViewClickListener(activity));
    }
}
