// Stub backend (stands in for the app's server, which cannot be had): a small HTTP server on
// 127.0.0.1:8765 (JDK com.sun.net.httpserver) with in-memory state seeded from /seed.json, a router
// that each area fills from its own Routes class in this package, and a store of uploaded files
// served back under /files/<name>.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

public final class StubServer {
    public static final int PORT = 8765;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";

    /** Answers one route. Runs while holding the server's lock, so routes need no locking of their own. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /**
     * Implemented by each area's class in package stubserver (e.g. ProjectRoutes); start() calls
     * install() on each, which calls route(...).
     */
    public interface Routes {
        void install();

        /** Back to this area's seed; called by StubServer.reset() after the shared State is rebuilt. */
        default void reset() {
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || segments.length != path.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private static final class StoredFile {
        final String contentType;
        final byte[] data;

        StoredFile(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    // The server that holds the port, whichever copy of this class (one per Robolectric sandbox)
    // started it: start() in another copy stops it and takes the port over.
    private static final String RUNNING_KEY = "stubserver.running";
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9._-]+");

    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static final List<Routes> areas = new ArrayList<>();
    private static boolean routesInstalled;
    private static HttpServer server;
    private static State state;
    private static final Map<String, StoredFile> files = new HashMap<>();
    private static int fileCounter;

    private StubServer() {
    }

    public static synchronized void start() {
        Object running = System.getProperties().get(RUNNING_KEY);
        if (server != null && running == server) {
            return;
        }
        if (!routesInstalled) {
            routesInstalled = true;
            route("GET", "files/{name}", new Handler() {
                @Override
                public Reply handle(Request request) {
                    StoredFile file = files.get(request.pathParam("name"));
                    return file == null ? Reply.status(404, "no such file") : Reply.bytes(file.contentType, file.data);
                }
            });
            installRoutes();
        }
        if (state == null) {
            reset();
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on 127.0.0.1:" + PORT, e);
        }
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }
        }));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        System.getProperties().put(RUNNING_KEY, server);
    }

    /** Back to seed.json: users, projects ..., no tokens, no SMS codes, only the seed's files. */
    public static synchronized void reset() {
        JsonObject seed = readJson("/seed.json").getAsJsonObject();
        state = new State(seed);
        files.clear();
        fileCounter = 0;
        JsonArray seedFiles = seed.getAsJsonArray("files");
        if (seedFiles != null) {
            for (JsonElement element : seedFiles) {
                String name = element.getAsString();
                files.put(name, new StoredFile(contentType(name), readBytes("/files/" + name)));
            }
        }
        for (Routes area : areas) {
            area.reset();
        }
    }

    /** Reads a JSON data file from the test class path (stubs/server/data), e.g. readJson("/documents.json"). */
    public static JsonElement readJson(String resource) {
        return JsonParser.parseString(new String(readBytes(resource), StandardCharsets.UTF_8));
    }

    /** The bytes of a data file on the test class path (stubs/server/data), e.g. a model's files. */
    public static byte[] readBytes(String resource) {
        try (InputStream in = StubServer.class.getResourceAsStream(resource)) {
            return readAll(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    public static synchronized State state() {
        return state;
    }

    /**
     * Adds (or replaces) the handler of method + path; path has no leading slash and may hold
     * {name} segments, read back with Request.pathParam(name).
     */
    public static void route(String method, String path, Handler handler) {
        synchronized (routes) {
            routes.put(method + " " + path, new Route(method, path, handler));
        }
    }

    /** route(...) for signed-in users only: a request without a known token gets Reply.fail(AuthRoutes.NOT_LOGGED_IN). */
    public static void signedInRoute(String method, String path, final Handler handler) {
        route(method, path, new Handler() {
            @Override
            public Reply handle(Request request) throws Exception {
                return request.user() == null ? Reply.fail(AuthRoutes.NOT_LOGGED_IN) : handler.handle(request);
            }
        });
    }

    /** Page number page (from 1) of all, pageSize items a page; empty past the end. */
    public static <T> List<T> page(List<T> all, int page, int pageSize) {
        int from = (page - 1) * pageSize;
        int to = Math.min(page * pageSize, all.size());
        return from < to ? all.subList(from, to) : Collections.<T>emptyList();
    }

    /** Keeps an uploaded file and returns the URL that serves it (BASE_URL + "files/" + its name). */
    public static synchronized String storeFile(String originalName, String contentType, byte[] data) {
        fileCounter++;
        String name;
        if (originalName != null && SAFE_NAME.matcher(originalName).matches()) {
            name = "u" + fileCounter + "_" + originalName;
        } else {
            String extension = originalName == null || originalName.lastIndexOf('.') < 0
                    ? "" : originalName.substring(originalName.lastIndexOf('.'));
            name = "u" + fileCounter + (SAFE_NAME.matcher(extension).matches() ? extension : "");
        }
        files.put(name, new StoredFile(contentType != null ? contentType : contentType(name), data));
        return BASE_URL + "files/" + name;
    }

    /** The bytes of a stored file, given its URL or its name; null if there is none. */
    public static synchronized byte[] fileBytes(String urlOrName) {
        StoredFile file = files.get(urlOrName.substring(urlOrName.lastIndexOf('/') + 1));
        return file == null ? null : file.data;
    }

    /** The last SMS code sent to mobile (what the phone would show), or null. */
    public static synchronized String smsCode(String mobile) {
        return state.smsCodes.get(mobile);
    }

    /** Runs the server until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on " + BASE_URL);
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            byte[] body = readAll(exchange.getRequestBody());
            reply = dispatch(method, path, exchange, body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, e.toString());
        }
        byte[] data = reply.body;
        int status = reply.status;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (status == 200 && range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
            if (from < data.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                data = Arrays.copyOfRange(data, from, data.length);
                status = 206;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        } catch (IOException e) {
            // the client went away (e.g. a paused download)
        }
        exchange.close();
    }

    private static Reply dispatch(String method, String path, HttpExchange exchange, byte[] body) throws Exception {
        String[] segments = path.split("/");
        List<Route> candidates;
        synchronized (routes) {
            candidates = new ArrayList<>(routes.values());
        }
        for (Route route : candidates) {
            Map<String, String> params = route.match(method, segments);
            if (params != null) {
                synchronized (StubServer.class) {
                    Request request = new Request(exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                            body, params, state);
                    return route.handler.handle(request);
                }
            }
        }
        return Reply.status(404, "no route: " + method + " " + path);
    }

    private static void installRoutes() {
        areas.addAll(Arrays.asList(new AuthRoutes(), new ChatRoutes(), new ContactRoutes(), new DocumentRoutes(),
                new DynamicRoutes(), new ModelRoutes(), new ProjectRoutes(), new QuestionRoutes(), new TaskRoutes()));
        for (Routes area : areas) {
            area.install();
        }
    }

    private static String contentType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
