/*
 * Opens one shared loopback HTTP server on the first start call, reads the catalogue once and
 * passes the base URL to StandInServers.point. Each request filters the tab-separated lines by
 * path: the first eight, a paged text match of twenty, listed package names, a field value, or
 * versions newer than the client's, returned as raw lines joined by newlines.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app market server (market.optimizer.example): app search and hot words, the
 * official-app lookup and list, and the update check. It answers from its catalogue
 * stubs/standin/market_catalog.tsv, one app a line in the form the app reads (see
 * dxoptimizer.ApkInfo); the APK urls name the download host.
 */
public final class MarketServer {
    private static String sBase;

    private MarketServer() {
    }

    public static synchronized String start() throws IOException {
        if (sBase != null) {
            return sBase;
        }
        final List<String> catalog = new ArrayList<String>();
        for (String line : Files.readAllLines(Paths.get("stubs/standin/market_catalog.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                catalog.add(line);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> q = new HashMap<String, String>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String path = exchange.getRequestURI().getPath();
            List<String> found = new ArrayList<String>();
            for (String line : catalog) {
                String[] f = line.split("\t");
                boolean match;
                if (path.equals("/hot")) {
                    match = found.size() < 8;
                } else if (path.equals("/search")) {
                    String word = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                    match = !word.isEmpty() && (f[0] + " " + f[1] + " " + f[8]).toLowerCase(Locale.ROOT).contains(word);
                } else if (path.equals("/official")) {
                    match = ("," + q.get("pkg") + ",").contains("," + f[0] + ",");
                } else if (path.equals("/channel")) {
                    match = f[5].equals("2");
                } else if (path.equals("/update")) {
                    String apps = "," + q.get("apps");
                    int at = apps.indexOf("," + f[0] + ":");
                    match = at >= 0 && Integer.parseInt(apps.substring(at + f[0].length() + 2).split(",")[0]) < Integer.parseInt(f[2]);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                if (match) {
                    found.add(line);
                }
            }
            if (path.equals("/search")) {
                int page = Integer.parseInt(q.getOrDefault("page", "1"));
                found = found.subList(Math.min(found.size(), (page - 1) * 20), Math.min(found.size(), page * 20));
            }
            byte[] body = String.join("\n", found).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        sBase = "http://127.0.0.1:" + server.getAddress().getPort();
        StandInServers.point("market.optimizer.example", sBase);
        return sBase;
    }
}
