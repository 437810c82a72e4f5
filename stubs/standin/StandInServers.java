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
        // base
        // stack
        try {
            point("links.example", DownloadHost.start("links.example"));
            point("static.example", DownloadHost.start("static.example"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        if (System.getProperty("root.su") == null) {
            System.setProperty("root.su", new java.io.File("stubs/standin/su.sh").getAbsolutePath());
        }
        // space
        // memory
        try {
            KernelFolder.create();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // pay
        // appmgr
        try {
            MarketServer.start();
            point("apk.market.example", DownloadHost.start("apk.market.example"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // netflow
        try {
            point("menu.netflow.example", CarrierMenuHost.start());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // fastpay
        try {
            PayGatewayServer.startPointed();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // scansdk
        try {
            ScanLibraryServer.startPointed();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // antispam
        try {
            AntispamServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // sms
        try {
            TelephonyProvider.register();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // shortcut
        // battery
        // rest
    }

    /** Points a host named by the code at a stand-in's base URL, e.g. http://127.0.0.1:40123. */
    public static void point(String host, String baseUrl) {
        System.setProperty("server." + host, baseUrl);
    }
}
