package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the scan SDK's library update server (the host ACSService names): serves the
 * version of the library it holds at /acs/version and the library file at /acs/library.
 * publish() puts a new library version on it.
 */
public final class ScanLibraryServer {
    public static final String HOST = "scanlib-update.example";
    private HttpServer server;
    private String version = "1";
    private byte[] library = "# local scan library 1\n".getBytes();

    /** Starts a server and points the update host at it. */
    public static ScanLibraryServer startPointed() throws IOException {
        ScanLibraryServer update = new ScanLibraryServer();
        update.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        update.server.createContext("/acs/", update::handle);
        update.server.start();
        StandInServers.point(HOST, "http://127.0.0.1:" + update.server.getAddress().getPort());
        return update;
    }

    public synchronized void publish(String newVersion, byte[] newLibrary) {
        version = newVersion;
        library = newLibrary;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/acs/version")) {
                body = version.getBytes("UTF-8");
            } else if (path.equals("/acs/library")) {
                body = library;
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
