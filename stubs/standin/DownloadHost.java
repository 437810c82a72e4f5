/*
 * Each start call opens a new loopback HTTP server over one folder, the standin.files property
 * choosing its parent; serve answers 404 for paths resolving outside that folder, 416 for a range
 * past the end, and headers only for HEAD.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's download hosts (links.example, static.example): a loopback HTTP server
 * that serves the files under stubs/standin/files/<host>/ at their paths, with their real sizes,
 * and answers "Range: bytes=N-" requests with the rest of the file (206).
 */
public final class DownloadHost {
    private DownloadHost() {
    }

    /** Starts a server for one host's folder; returns its base URL. */
    public static String start(String host) throws IOException {
        return start(new File(System.getProperty("standin.files", "stubs/standin/files"), host));
    }

    public static String start(final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        long length = file.length();
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
            if (from >= length) {
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, head ? -1 : length - from);
        if (!head) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r");
                    OutputStream out = exchange.getResponseBody()) {
                in.seek(from);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        }
        exchange.close();
    }
}
