/*
 * Stand-in for the SDK's ad server (the ad back end): a small HTTP server on this machine.
 * From its data folder it serves the init configuration of the app id a request names
 * (GET /init?appId=ID: init_ID.json), the self-ad data of a functionId
 * (GET /selfad?functionId=ID: selfad_ID.json) and plain files (GET /files/NAME), with
 * {server} in .json and .html files replaced by its own address; anything it lacks gets 404.
 * It keeps the ad event reports (GET /report?...) and error logs (POST /errlog) it receives.
 * Run: java -cp target/classes adserver.AdServer [port, 0 for any free one] [data folder]
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer implements HttpHandler {
    /** The data folder beside this file, as seen from the project's root. */
    public static final File DEFAULT_DATA = new File("stubs/adserver/data");

    private final HttpServer http;
    private final File dir;
    /** Query strings of the ad event reports received. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** Bodies of the error logs received. */
    public final List<String> errorLogs = new CopyOnWriteArrayList<>();

    public AdServer(int port, File dir) throws IOException {
        this.dir = dir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String name = null;
        if (path.equals("/init")) {
            name = "init_" + query.get("appId") + ".json";
        } else if (path.equals("/selfad")) {
            name = "selfad_" + query.get("functionId") + ".json";
        } else if (path.startsWith("/files/")) {
            name = path.substring("/files/".length());
        } else if (path.equals("/report")) {
            reports.add(exchange.getRequestURI().getQuery());
            respond(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.equals("/errlog")) {
            errorLogs.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            respond(exchange, 200, "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = name == null ? null : new File(dir, new File(name).getName());
        if (file == null || !file.isFile()) {
            respond(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (name.endsWith(".json") || name.endsWith(".html")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{server}", url())
                    .getBytes(StandardCharsets.UTF_8);
        }
        respond(exchange, 200, body);
    }

    private static void respond(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : DEFAULT_DATA;
        AdServer server = new AdServer(port, dir);
        System.out.println("Ad server stand-in at " + server.url() + ", data from " + dir.getAbsolutePath());
    }
}
