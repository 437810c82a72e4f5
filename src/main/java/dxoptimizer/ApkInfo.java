package dxoptimizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * An app offered by the app market server: one line of its answers, tab separated: package,
 * label, version code, version name, size, category (2 = bank or payment app), official signing
 * certificate, download url, description (the fields the app uses are kept).
 */
public class ApkInfo {
    public static final String SERVER = "http://market.optimizer.example";

    public String packageName;
    public String label;
    public String versionName;
    public long fileSize;
    public int category;
    public String signature;
    public String downloadUrl;
    public String iconUrl;

    /** Asks the market server (path with query) and returns the apps of its answer. */
    public static List<ApkInfo> query(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(HostSettings.resolve(SERVER + path)).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        List<ApkInfo> apps = new ArrayList<ApkInfo>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null;) {
                String[] f = line.split("\t", -1);
                if (f.length < 9) {
                    continue;
                }
                ApkInfo app = new ApkInfo();
                app.packageName = f[0];
                app.label = f[1];
                app.versionName = f[3];
                app.fileSize = Long.parseLong(f[4]);
                app.category = Integer.parseInt(f[5]);
                app.signature = f[6];
                app.downloadUrl = f[7];
                apps.add(app);
            }
        } finally {
            c.disconnect();
        }
        return apps;
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
