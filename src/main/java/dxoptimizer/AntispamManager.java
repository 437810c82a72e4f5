package dxoptimizer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Entry to the antispam parts: the number locator, the store of the user's own labels, the
 * loader of the "helped others" data, and the calls to the antispam server.
 */
public class AntispamManager {
    static final String SERVER = "http://antispam.daldato.com";
    private static AntispamManager sInstance;

    public static synchronized AntispamManager getInstance() {
        if (sInstance == null) {
            sInstance = new AntispamManager();
        }
        return sInstance;
    }

    public NumberLocator getNumberLocator(Context context) {
        return new NumberLocator(LocationDatabase.getInstance(context));
    }

    public LabelStore getLabelStore(Context context) {
        return new LabelStore(context.getApplicationContext());
    }

    public AchieveLoader getAchieveLoader(Context context) {
        return new AchieveLoader(context.getApplicationContext());
    }

    /** Sends body (may be null for a GET) to the server path and returns the answer text. */
    static String request(String pathAndQuery, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(
                HostSettings.resolve(SERVER + pathAndQuery)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
