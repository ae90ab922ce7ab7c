// Stand-in for the conference service the app talks to (the real one can't be had): an HTTPS server on
// 127.0.0.1 with a routing table from path pattern to handler, answering from the Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConferenceServer {
    /** OPEN: no token check; PATH: a token is needed on /secured/ paths; USER: a token is always needed. */
    public static final int OPEN = 0, PATH = 1, USER = 2;

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer that stays open (server-sent events): the headers go out at once, the handler keeps the exchange and writes later. */
    public interface Streamed {
        void open(HttpExchange exchange) throws IOException;
    }

    public record Route(String method, Pattern pattern, List<String> names, int auth, Handler handler) {
    }

    public record Response(int status, byte[] body, String type) {
        public static Response json(int status, JsonElement body) {
            return new Response(status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    public static final class Request {
        public String method, path, token;
        public final Map<String, String> params = new HashMap<>(), query = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject body = new JsonObject(), user, conference;
        public String slug;

        public String p(String name) {
            return params.get(name);
        }
    }

    public final Store store;
    public final List<Route> routes = new ArrayList<>();
    private HttpsServer https;
    private ExecutorService executor;

    public ConferenceServer(Store store) {
        this.store = store;
        Handlers.register(this);
        MeetingHandlers.register(this);
        ChatHandlers.register(this);
        PushHandlers.register(this);
        AccountHandlers.register(this);
        MediaHandlers.register(this);
        AgendaHandlers.register(this);
        EventInfoHandlers.register(this);
        AdminHandlers.register(this);
        BackgroundHandlers.register(this);
        EngagementHandlers.register(this);
    }

    /** Loads the data (property stub.data, default stubs/server/data.json) and listens on 127.0.0.1:443. */
    public static ConferenceServer start() {
        try {
            ConferenceServer server = new ConferenceServer(new Store(Path.of(System.getProperty("stub.data", "stubs/server/data.json"))));
            // Several test runs share the machine's port 443: wait (up to stub.bindWait seconds) for it to be free.
            long end = System.currentTimeMillis() + Long.getLong("stub.bindWait", 600) * 1000;
            while (true) {
                try {
                    server.listen(Integer.getInteger("stub.port", 443));
                    return server;
                } catch (java.net.BindException e) {
                    if (System.currentTimeMillis() > end) throw e;
                    Thread.sleep(500);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ConferenceServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in conference server on https://" + System.getProperty("stub.ip", "127.0.0.1") + ":" + server.https.getAddress().getPort());
        Thread.currentThread().join();
    }

    private void listen(int port) throws Exception {
        String pass = System.getProperty("stub.storepass", "changeit");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keys/server.p12"))) {
            keys.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1")), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool();
        https.setExecutor(executor);
        https.createContext("/", this::serve);
        https.start();
    }

    /** Adds a route; {s} stands for an optional "/secured", {name} for one path segment. */
    public void route(String method, String pattern, int auth, Handler handler) {
        List<String> names = new ArrayList<>();
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(pattern.substring(last, m.start())));
            if (m.group(1).equals("s")) regex.append("(?:/secured)?");
            else {
                names.add(m.group(1));
                regex.append("([^/]+)");
            }
            last = m.end();
        }
        regex.append(Pattern.quote(pattern.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, auth, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            answer = dispatch(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            answer = error(500, 500, "", "Server error");
        }
        if (answer instanceof Streamed stream) {
            exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
            exchange.sendResponseHeaders(200, 0);
            stream.open(exchange);
            return;
        }
        Response response = (Response) answer;
        if (Boolean.getBoolean("stub.log")) System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + response.status());
        exchange.getResponseHeaders().set("Content-Type", response.type());
        boolean empty = response.body().length == 0 || response.status() == 204;
        exchange.sendResponseHeaders(response.status(), empty ? -1 : response.body().length);
        if (!empty) exchange.getResponseBody().write(response.body());
        exchange.close();
    }

    private Object dispatch(HttpExchange exchange) throws Exception {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                r.query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        Route route = null;
        for (Route candidate : routes) {
            Matcher m = candidate.pattern().matcher(r.path);
            if (candidate.method().equals(r.method) && m.matches()) {
                route = candidate;
                for (int i = 0; i < candidate.names().size(); i++) r.params.put(candidate.names().get(i), m.group(i + 1));
                break;
            }
        }
        if (route == null) return error(404, 404, "", "Not found");
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(raw, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        else if (raw.length > 0) {
            try {
                r.body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return error(400, 400, "", "Body is not a JSON object");
            }
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        r.token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        synchronized (store) {
            String tokenError = store.checkToken(r.token);
            boolean secured = r.path.startsWith("/api/1/secured/");
            if (tokenError != null && (route.auth() == USER || route.auth() == PATH && secured)) return unauthorized(tokenError);
            if (tokenError == null && route.auth() != OPEN) r.user = store.tokenUser(r.token);
            if ((r.slug = r.p("slug")) != null) {
                r.conference = store.conference(r.slug);
                if (r.conference == null) return error(404, 404, "slug", "Unknown event");
                if (Store.num(r.conference.getAsJsonObject("info"), "security_mode") != 0 && !store.isMember(r.user, r.slug))
                    return error(403, 1009, "slug", "No access to this event");
            }
            Object result = route.handler().handle(r);
            return result instanceof Response || result instanceof Streamed ? result : Response.json(200, (JsonElement) result);
        }
    }

    private static void multipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2, next = indexOf(all, delimiter, start);
            int headerEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(all, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(all, headerEnd + 4, next);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) r.files.put(name.group(1), content);
                else r.body.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The error form the app reads: {errors:[{code,field,message}], message}. */
    public static Response error(int status, int code, String field, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("field", field);
        e.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        body.addProperty("message", message);
        return Response.json(status, body);
    }

    /** A 401 without "errors", as the token layer answers; the app then refreshes or signs out. */
    public static Response unauthorized(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 401);
        body.addProperty("message", message);
        return Response.json(401, body);
    }
}
