package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own server, which can't be had here: a small working replacement that
 * answers the endpoints the app calls, on the paths, methods and parameters it uses, in the JSON
 * shapes its parsers read, computing each answer from the state that earlier calls left in
 * {@link Store}. It listens on this machine's ports 443 (HTTPS) and 80 (HTTP); the JVM is pointed
 * at it by a hosts file (-Djdk.net.hosts.file=stubs/server/hosts) and trusts its certificate
 * through -Djavax.net.ssl.trustStore (both made by stubs/server/pom.xml).
 */
public final class StubServer {
    /** What an endpoint does with one call: its answer, turned into JSON unless it is a Reply. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** An answer with its own status, type and bytes. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request as the endpoints read it. */
    public static final class Call {
        public final String method;
        public final String host;
        public final String path;
        public final String remoteAddress;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Uploaded files of a multipart form, by part name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** The path segments that stood for "{}" in the endpoint's path, in order. */
        public final List<String> pathParams = new ArrayList<>();
        public final byte[] body;
        public JsonObject json;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getPath();
            remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            decodeForm(exchange.getRequestURI().getRawQuery());
            String type = headers.getOrDefault("content-type", "");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                decodeForm(text);
            } else if (type.startsWith("multipart/form-data")) {
                decodeMultipart(type);
            } else if (type.startsWith("application/json") && !text.isBlank()) {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) {
                    json = parsed.getAsJsonObject();
                    json.entrySet().forEach(e -> params.put(e.getKey(),
                            e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                }
            }
        }

        private void decodeForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** Form fields go to params and file parts to files. */
        private void decodeMultipart(String type) {
            int at = type.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String sep = new String(delimiter, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name.group(1), bytes);
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        /** The token of an "Authorization: Bearer ..." header, or null. */
        public String bearer() {
            String auth = headers.get("authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }
    }

    static final Gson GSON = new Gson();
    private static StubServer running;

    /** The system property that holds the handler of the server started last. */
    private static final String LIVE = "stub.server.live";

    public final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Endpoint> prefixEndpoints = new LinkedHashMap<>();

    private StubServer() {
        StartEndpoints.register(this);
        ProfileEndpoints.register(this);
        ProfileEndpoints.registerLists(this);
        HomeEndpoints.register(this);
        DiscoverEndpoints.register(this);
        LiveEndpoints.register(this);
        CreateEndpoints.register(this);
        VideoEndpoints.register(this);
        MoneyEndpoints.register(this);
        ShowsEndpoints.register(this);
    }

    /** Answers method and path (any of the app's host names) with the endpoint. */
    public void on(String method, String path, Endpoint endpoint) {
        endpoints.put(method + " " + path, endpoint);
    }

    /** Answers method and every path that starts with the prefix and has no endpoint of its own. */
    public void onPrefix(String method, String prefix, Endpoint endpoint) {
        prefixEndpoints.put(method + " " + prefix, endpoint);
    }

    /**
     * Starts the server with fresh data; the ports are bound once per JVM. Where they are already
     * taken (by this server, started from another class loader of the same test run), they hand
     * their requests to this new one.
     */
    public static synchronized void start() throws Exception {
        // Each start begins with a new server's data; the sockets are bound by the first start only.
        StubServer server = new StubServer();
        if (running == null) {
            // It listens where the hosts file points the app's host names (this machine's loopback).
            InetAddress loopback = InetAddress.getByName("www.videoapp.example");
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
                for (HttpServer s : new HttpServer[] {https, http}) {
                    s.createContext("/", exchange -> ((HttpHandler) System.getProperties().get(LIVE)).handle(exchange));
                    s.setExecutor(Executors.newCachedThreadPool());
                    s.start();
                }
            } catch (BindException alreadyServing) {
                // The ports are held by the server that an earlier class loader started.
            }
        }
        running = server;
        // The ports answer with the server started last, whichever class loader started it.
        System.getProperties().put(LIVE, (HttpHandler) server::handle);
    }

    /** The running server's state, for tests that read what the app left there. */
    public static Store store() {
        return running.store;
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore", "stubs/server/target/tls/keystore.p12");
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            if (store.pathsToDrop.contains(call.path)) {
                // Closed before any answer: the app sees its connection lost.
                exchange.close();
                return;
            }
            Endpoint endpoint = endpoints.get(call.method + " " + call.path);
            for (Map.Entry<String, Endpoint> e : prefixEndpoints.entrySet()) {
                if (endpoint == null && (call.method + " " + call.path).startsWith(e.getKey())) {
                    endpoint = e.getValue();
                }
            }
            if (endpoint == null) {
                endpoint = matchTemplate(call);
            }
            if (endpoint == null) {
                reply = Reply.json(404, Map.of("detail", "Not found: " + call.method + " " + call.path));
            } else {
                Object answer;
                synchronized (store) {
                    answer = endpoint.answer(call);
                }
                reply = answer instanceof Reply ? (Reply) answer : Reply.json(200, answer);
            }
        } catch (Exception e) {
            reply = Reply.json(500, Map.of("detail", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * The endpoint whose path has "{}" segments that match the call's path, one segment each; the
     * segments are handed to the call as pathParams.
     */
    private Endpoint matchTemplate(Call call) {
        String[] parts = call.path.split("/", -1);
        for (Map.Entry<String, Endpoint> entry : endpoints.entrySet()) {
            String key = entry.getKey();
            if (!key.contains("{}") || !key.startsWith(call.method + " ")) {
                continue;
            }
            String[] template = key.substring(call.method.length() + 1).split("/", -1);
            if (template.length != parts.length) {
                continue;
            }
            List<String> values = new ArrayList<>();
            boolean matches = true;
            for (int i = 0; i < parts.length && matches; i++) {
                if (template[i].equals("{}")) {
                    values.add(URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
                } else {
                    matches = template[i].equals(parts[i]);
                }
            }
            if (matches) {
                call.pathParams.addAll(values);
                return entry.getValue();
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        start();
    }
}
