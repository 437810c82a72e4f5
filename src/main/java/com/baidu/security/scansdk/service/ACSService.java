package com.baidu.security.scansdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.security.scansdk.common.AlarmUtil;
import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.pref.UpdatePrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import dxoptimizer.HostSettings;

/**
 * Updates the local scan library: asks the update server for the current version and, when it
 * differs from the local one, downloads the library into the files folder and records the
 * version and time, and sets the next alarm one period after that time. A failed update leaves
 * the old library and state as they were.
 */
public class ACSService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && CommonConst.ACTION_UPDATE_LIBRARY.equals(intent.getAction())) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        updateLibrary();
                    } catch (IOException e) {
                        Log.w("ACSService", "library update failed: " + e);
                    }
                    stopSelf(startId);
                }
            }.start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    void updateLibrary() throws IOException {
        UpdatePrefs prefs = new UpdatePrefs(this);
        String version;
        InputStream in = open(CommonConst.UPDATE_VERSION_URL);
        try {
            version = new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
        } finally {
            in.close();
        }
        if (!version.equals(prefs.getLibraryVersion())) {
            File temp = new File(getFilesDir(), CommonConst.LIBRARY_FILE + ".tmp");
            in = open(CommonConst.UPDATE_LIBRARY_URL + "?version=" + version);
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!temp.renameTo(new File(getFilesDir(), CommonConst.LIBRARY_FILE))) {
                throw new IOException("cannot store the library");
            }
        }
        prefs.setUpdated(System.currentTimeMillis(), version);
        // The receiver's alarm was set before this time was stored: re-arm it a full period after it.
        AlarmUtil.setUpgradeAlarm(this, true, 0);
    }

    private static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(HostSettings.resolve(url)).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("update server answered " + connection.getResponseCode());
        }
        return connection.getInputStream();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
