/*
 * Each start call opens a new loopback HTTP server and returns its base URL; serve maps the
 * carrier code through group to a JSON file, answering 404 when either step finds nothing.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the carrier data-plan menu server (menu.netflow.example): a loopback HTTP server
 * answering GET /cjsw/menu?carrier=<MCC+MNC> with the JSON menu of that carrier, read from
 * stubs/standin/files/menu.netflow.example/cjsw/<carrier group>.json; 404 for other carriers.
 */
public final class CarrierMenuHost {
    private CarrierMenuHost() {
    }

    public static String start() throws IOException {
        final File root = new File(System.getProperty("standin.files", "stubs/standin/files"),
                "menu.netflow.example/cjsw");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cjsw/menu", exchange -> serve(root, exchange));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The carrier group of a MCC+MNC code, or null. */
    static String group(String code) {
        switch (code) {
            case "46000": case "46002": case "46007": case "46008":
                return "mobile";
            case "46001": case "46006": case "46009":
                return "unicom";
            case "46003": case "46005": case "46011":
                return "telecom";
            default:
                return null;
        }
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String code = query != null && query.startsWith("carrier=") ? query.substring(8) : "";
        String group = group(code);
        File file = group == null ? null : new File(root, group + ".json");
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
