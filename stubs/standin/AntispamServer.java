/*
 * Holds one shared instance behind a single in-process HTTP server, made on the first start call
 * and reused after; start passes its loopback base URL to StandInServers.point, and handle runs
 * under the instance lock, so label reports and help counters change consistently between report
 * and lookup requests.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the antispam cloud (host antispam.daldato.com), on loopback. It keeps what devices
 * report and answers from it:
 * POST /antispam/achieve?uid=U with "number type" lines: U's labels replace U's earlier ones; the
 * answer is, per number of U, "number helped" (how many label queries by other devices found U's
 * label) and "#total sum".
 * GET /antispam/label?number=N&uid=U: "type count" lines of N's labels, most reported first; the
 * query counts as help for each other device that labelled N.
 */
public final class AntispamServer {
    private static String sBase;
    private final Map<String, Map<String, Integer>> reports = new HashMap<String, Map<String, Integer>>();
    private final Map<String, Integer> helped = new HashMap<String, Integer>();

    private AntispamServer() {
    }

    public static synchronized String start() throws Exception {
        if (sBase == null) {
            final AntispamServer state = new AntispamServer();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/antispam/", exchange -> state.handle(exchange));
            server.start();
            sBase = "http://127.0.0.1:" + server.getAddress().getPort();
            StandInServers.point("antispam.daldato.com", sBase);
        }
        return sBase;
    }

    private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String uid = String.valueOf(query.get("uid"));
        StringBuilder answer = new StringBuilder();
        int status = 200;
        if (exchange.getRequestURI().getPath().endsWith("/achieve")) {
            Map<String, Integer> mine = new TreeMap<String, Integer>();
            for (String line : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("\n")) {
                String[] parts = line.trim().split(" ");
                if (parts.length == 2) {
                    mine.put(parts[0], Integer.valueOf(parts[1]));
                }
            }
            reports.put(uid, mine);
            int total = 0;
            for (String number : mine.keySet()) {
                Integer n = helped.get(uid + "|" + number);
                total += n == null ? 0 : n;
                answer.append(number).append(' ').append(n == null ? 0 : n).append('\n');
            }
            answer.append("#total ").append(total).append('\n');
        } else if (exchange.getRequestURI().getPath().endsWith("/label") && query.containsKey("number")) {
            String number = query.get("number");
            final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
            for (Map.Entry<String, Map<String, Integer>> e : reports.entrySet()) {
                Integer type = e.getValue().get(number);
                if (type != null && !e.getKey().equals(uid)) {
                    counts.merge(type, 1, Integer::sum);
                    helped.merge(e.getKey() + "|" + number, 1, Integer::sum);
                }
            }
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> answer.append(e.getKey()).append(' ').append(e.getValue()).append('\n'));
        } else {
            status = 404;
        }
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
