package dxoptimizer;

import android.content.Context;
import android.widget.BaseAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP file transfer for the downloads, and the checks before one starts. */
public final class FileDownloader {
    /** Told of the bytes so far; returns false to stop the transfer. */
    public interface Progress {
        boolean onBytes(long done, long total);
    }

    private FileDownloader() {
    }

    /**
     * Fetches url (through HostSettings) into file, resuming from the bytes already in the file
     * with a Range request. Returns the HTTP status code.
     */
    public static int fetch(String url, File file, Progress progress) throws IOException {
        file.getParentFile().mkdirs();
        long have = file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(HostSettings.resolve(url))
                .openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (have > 0) {
            conn.setRequestProperty("Range", "bytes=" + have + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code == 416) {
                return progress.onBytes(have, have) ? 200 : code;
            }
            if (code != 200 && code != 206) {
                return code;
            }
            if (code == 200) {
                have = 0;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : have + length;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (!progress.onBytes(have + n, total < 0 ? have + n : total)) {
                        return -1;
                    }
                    out.write(buf, 0, n);
                    have += n;
                }
            } finally {
                out.close();
                in.close();
            }
            if (total >= 0 && have != total) {
                return -1;
            }
            progress.onBytes(have, have);
            return code;
        } finally {
            conn.disconnect();
        }
    }

    /** Percent 0..100 of a download. */
    public static int calculateProgress(long downloaded, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.min(100, downloaded * 100 / total);
    }

    /**
     * Asks to start a download of about size bytes: unless one is waiting or running (status 1
     * or 2), the listener is told whether the network is up and there is room for it.
     */
    public static void requestDownload(Context context, long size, int status,
            DownloadRequestListener listener) {
        if (status == 1 || status == 2) {
            return;
        }
        boolean connected = NetworkUtils.isConnected(context);
        boolean room = DownloadDao.downloadDir().getUsableSpace() >= size;
        listener.onDownloadRequest(connected && room, connected ? room ? 0 : 2 : 1);
    }

    /** Same as requestDownload, for a paused download. */
    public static void resumeDownload(Context context, long size, int status,
            DownloadRequestListener listener) {
        requestDownload(context, size, status == 4 ? 0 : status, listener);
    }

    /** A screen is closing: its group's rows stop being told of downloads. */
    public static void release(DownloadDao dao, String group, BaseAdapter adapter) {
        dao.removeListeners(group);
        adapter.notifyDataSetChanged();
    }

    /** Redraws a group's rows with the downloads' current state. */
    public static void syncListeners(DownloadDao dao, String group, BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
