package com.baidu.security.scansdk.common;

/**
 * Names shared by the scan SDK's update parts.
 */
public final class CommonConst {
    public static final boolean DEBUG = false;

    // Sent by the update alarm to AutoUpdateReceiver.
    public static final String ACTION_UPDATE_LOCAL_LIBRARY = "com.baidu.acs.UPDATE_LOCAL_LIBRARY";
    // Asks ACSService to update the local scan library.
    public static final String ACTION_UPDATE_LIBRARY = "update_local_scan_library";

    // The scan library update server: the current version (text) and the library file.
    public static final String UPDATE_VERSION_URL = "http://scanlib-update.example/acs/version";
    public static final String UPDATE_LIBRARY_URL = "http://scanlib-update.example/acs/library";

    // The local library, in the app's files folder.
    public static final String LIBRARY_FILE = "acs_local_library.db";

    private CommonConst() {
    }
}
