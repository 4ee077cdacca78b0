/*
 * Stand-in for the app's backend (the real server can't be had): a small HTTP server on loopback, in-memory state
 * (Store), one handler per path the app calls. Point the app at it with -Dkypay.server=<url()>; every backend host is
 * replaced by that url, so routing is on the path alone.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** The server's state; handlers run while holding its lock. */
    public final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-backend");
        t.setDaemon(true);
        return t;
    });
    private final List<Route> routes = new ArrayList<>();

    interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(threads);
        AuthApi.register(this);
        AccountApi.register(this);
        SupportApi.register(this);
        CardApi.register(this);
        DictionaryApi.register(this);
        SettingApi.register(this);
        ProfileApi.register(this);
        CertificationApi.register(this);
        TransactionApi.register(this);
        UserApi.register(this);
        QrApi.register(this);
        OutletApi.register(this);
        StoreApi.register(this);
        ProfileAccountApi.register(this);
        MoneyApi.register(this);
        HistoryApi.register(this);
        OtherTransactionApi.register(this);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        Reply.ok(server.store.appVersion); // loads the JSON writer now, not within the app's first request's timeout
        server.http.start();
        server.store.appVersion.put("location", server.url() + "/download/kypay.apk");
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** Starts the server and prints its url; optional arguments "phone password" add a user who can log in. */
    public static void main(String[] args) throws IOException {
        StubServer server = start();
        if (args.length >= 2) {
            server.store.addUser(args[0], args[1], "REGULAR", args[0]);
        }
        System.out.println(server.url());
    }

    /**
     * Adds a handler. The pattern is a path where {name} stands for one segment (handed to the handler in order,
     * Call.group(1..)). Method PATCH also matches a POST or PUT carrying X-Method: PATCH (Volley can't send PATCH).
     */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pattern.replaceAll("\\{\\w+\\}", "([^/]+)")), handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String xMethod = ex.getRequestHeaders().getFirst("X-Method");
            String method = xMethod != null && !"GET".equals(ex.getRequestMethod()) ? xMethod.toUpperCase() : ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            reply = Reply.error(404, "ERR_ENTITY_NOT_FOUND", "No resource " + path);
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                if (!route.method.equals(method)) {
                    reply = "POST".equals(method)
                            ? Reply.error(405, "ERR_POST_XMETHOD_NOT_FOUND", "Not allowed to post without X-Method header on this resource")
                            : Reply.error(405, "ERR_INVALID_PARAMS", method + " not allowed on " + path);
                    continue;
                }
                Call call = new Call(this, method, m, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body);
                synchronized (store) {
                    try {
                        reply = route.handler.handle(call);
                    } catch (Reply thrown) {
                        reply = thrown;
                    }
                }
                break;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "ERR_INTERNAL_SERVER_ERROR", String.valueOf(e));
        }
        send(ex, reply);
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        // Volley caches GET answers; no-cache keeps every answer fresh from the state.
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        if (reply.body == null && reply.file == null) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            byte[] bytes = reply.file != null ? reply.file : reply.body.getBytes(StandardCharsets.UTF_8);
            if (reply.file == null) {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
