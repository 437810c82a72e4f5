package standin;

/**
 * Stand-in for the app's outside servers: starts each loopback stand-in in this folder and
 * points the host that it replaces at it (see dxoptimizer.HostSettings). Used by the start
 * command and by tests; the app itself never calls it.
 */
public final class StandInServers {
    private static boolean sStarted;

    private StandInServers() {
    }

    public static synchronized void startAll() {
        if (sStarted) {
            return;
        }
        sStarted = true;
        try {
            // the download hosts and the su of a rooted device
            point("links.example", DownloadHost.start("links.example"));
            point("static.example", DownloadHost.start("static.example"));
            if (System.getProperty("root.su") == null) {
                System.setProperty("root.su", new java.io.File("stubs/standin/su.sh").getAbsolutePath());
            }
            // the kernel's files
            KernelFolder.create();
            // the app market and its APK host
            MarketServer.start();
            point("apk.market.example", DownloadHost.start("apk.market.example"));
            point("menu.netflow.example", CarrierMenuHost.start());
            PayGatewayServer.startPointed();
            ScanLibraryServer.startPointed();
            AntispamServer.start();
            // the phone's SMS store
            TelephonyProvider.register();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points a host named by the code at a stand-in's base URL, e.g. http://127.0.0.1:40123. */
    public static void point(String host, String baseUrl) {
        System.setProperty("server." + host, baseUrl);
    }
}
