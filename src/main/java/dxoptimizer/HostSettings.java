package dxoptimizer;

/**
 * Where the app's servers are. Each host that the code names may be pointed elsewhere by the
 * system property {@code server.<host>}, e.g. {@code server.links.example=http://127.0.0.1:8080};
 * without it the code's own address is used.
 */
public final class HostSettings {
    private HostSettings() {
    }

    public static String resolve(String url) {
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        if (end < 0) {
            end = url.length();
        }
        String host = url.substring(start + 3, end);
        int port = host.indexOf(':');
        String override = System.getProperty("server." + (port < 0 ? host : host.substring(0, port)));
        return override == null ? url : override + url.substring(end);
    }
}
