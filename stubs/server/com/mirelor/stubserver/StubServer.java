package com.mirelor.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's server (test-only source root stubs/server): answers the paths the app
 * calls under ApiBase.HOST_URL (and the other bases, which point here too) on a loopback port,
 * from the in-memory {@link ServerState} seeded from stubs/server/seed.json.
 * Paths are matched without case; for the old "*.php" paths the c, m and act query fields are part
 * of the path (e.g. "index.php?c=doctorController&m=getMyFreeTime").
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final int port;
    private final ServerState state;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer http;

    public StubServer(int port) throws IOException {
        this(port, ServerState.fromSeed(Paths.get(System.getProperty("stubserver.seed", DEFAULT_SEED))));
    }

    public StubServer(int port, ServerState state) {
        this.port = port;
        this.state = state;
        Area[] areas = {
                new AccountArea(),
                new MessageArea(),
                new DoctorPatientArea(),
                new DataArea(),
                new SettingsArea(),
                new StudyArea(),
                new UserArea(),
                new AskDoctorArea(),
                new FoodSportArea(),
                new XingArea(),
                new RankingArea(),
                new FriendArea(),
                new DoctorAccountArea(),
                new DoctorInfoArea(),
                new ShareArea(),
        };
        for (Area a : areas) {
            a.register(this);
        }
    }

    /** Registers a path (as the app's *Urls classes write it after the base). */
    public void route(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    public ServerState state() {
        return state;
    }

    public int port() {
        return http == null ? port : http.getAddress().getPort();
    }

    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        int code = 200;
        try {
            URI uri = ex.getRequestURI();
            String key = routeKey(uri.getPath(), uri.getRawQuery());
            Route route = routes.get(key);
            if (route == null && key.lastIndexOf('/') > 0) {
                // a path with an id last: the route "<path up to its last />/*"
                route = routes.get(key.substring(0, key.lastIndexOf('/')) + "/*");
            }
            if (route == null) {
                System.err.println("stub server: no route for " + ex.getRequestMethod() + " " + uri);
                code = 404;
                reply = Reply.error(-404, "not_found");
            } else {
                Req req = new Req(ex.getRequestMethod(), key, ex.getRequestHeaders().getFirst("Host"), uri.getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
                synchronized (state) {
                    try {
                        reply = route.handle(req, state);
                    } catch (ApiError e) {
                        reply = Reply.error(e.status, e.key);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = Reply.error(-500, "server_error");
        }
        byte[] out = reply.bytes != null ? reply.bytes : reply.body().toString().getBytes(StandardCharsets.UTF_8);
        // A file asked for in parts (the book downloads' "Range: bytes=a-b"): just those bytes.
        String range = ex.getRequestHeaders().getFirst("Range");
        if (reply.bytes != null && code == 200 && range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", -1);
            int from = Integer.parseInt(ab[0].trim());
            int to = ab[1].trim().isEmpty() ? out.length - 1 : Math.min(Integer.parseInt(ab[1].trim()), out.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + out.length);
            out = java.util.Arrays.copyOfRange(out, from, to + 1);
            code = 206;
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String routeKey(String path, String rawQuery) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith(".php") && rawQuery != null) {
            StringBuilder sb = new StringBuilder();
            for (String pair : rawQuery.split("&")) {
                String name = pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair;
                if (name.equals("c") || name.equals("m") || name.equals("act")) {
                    sb.append(sb.length() == 0 ? "?" : "&").append(pair);
                }
            }
            p += sb;
        }
        return p.toLowerCase(Locale.ROOT);
    }

    /** Starts the server for a run of the app: args [port [seed file]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path seed = Paths.get(args.length > 1 ? args[1] : System.getProperty("stubserver.seed", DEFAULT_SEED));
        StubServer server = new StubServer(port, ServerState.fromSeed(seed)).start();
        JsonObject info = new JsonObject();
        info.addProperty("port", server.port());
        info.addProperty("seed", seed.toString());
        info.addProperty("routes", server.routes.size());
        System.out.println("stub server listening on http://127.0.0.1:" + server.port() + "/ " + info);
    }
}
