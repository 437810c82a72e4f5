package dxoptimizer;

import java.io.File;

/**
 * One download: what to fetch, where to, and how far it got. Callers use several names for one
 * value (packageName/pkgName, url/downloadUrl, ...); normalize() keeps them in step. Status:
 * 1 waiting, 2 running, 4 paused, 5 stopped (failed or cancelled), 6 downloaded.
 */
public class DownloadRecord {
    public String key;
    public String group;
    public String category;
    public String source;
    public String channel;
    public int type;
    public int taskType;
    public String packageName;
    public String pkgName;
    public String title;
    public String label;
    public String appName = "";
    public String url;
    public String downloadUrl;
    public String originalUrl;
    public String iconUrl;
    public String versionName;
    public int versionCode;
    public String path;
    public String filePath;
    public String checksum;
    public long size;
    public long fileSize;
    public long totalSize;
    public long totalBytes;
    public long downloadedSize;
    public long currentBytes;
    public int status;
    public int state;

    /** Where the apk is (or will be) stored. */
    public String getApkPath() {
        String p = first(filePath, path);
        if (p != null) {
            return p;
        }
        return new File(DownloadDao.downloadDir(), first(packageName, pkgName, key, "download")
                + ".apk").getPath();
    }

    public String getFilePath() {
        return getApkPath();
    }

    /** Copies each value into all of its names; the group is group, key, category or source. */
    public DownloadRecord normalize() {
        group = first(group, key, category, source, "default");
        packageName = pkgName = first(packageName, pkgName, key);
        title = label = first(title, label, appName, packageName);
        if (appName == null || appName.length() == 0) {
            appName = title == null ? "" : title;
        }
        url = downloadUrl = first(url, downloadUrl, originalUrl);
        filePath = path = getApkPath();
        long total = totalSize != 0 ? totalSize : totalBytes != 0 ? totalBytes
                : fileSize != 0 ? fileSize : size;
        setProgress(downloadedSize != 0 ? downloadedSize : currentBytes, total);
        setStatus(status != 0 ? status : state);
        return this;
    }

    void setProgress(long done, long total) {
        downloadedSize = currentBytes = done;
        totalSize = totalBytes = fileSize = total;
    }

    void setStatus(int s) {
        status = state = s;
    }

    static String first(String... values) {
        for (String v : values) {
            if (v != null && v.length() > 0) {
                return v;
            }
        }
        return null;
    }
}
