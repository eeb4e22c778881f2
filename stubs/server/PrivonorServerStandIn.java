// Stand-in for the Privonor SDK's server (the facade's init and error reports, and file downloads),
// which is not reachable here. A JDK HttpServer on 127.0.0.1, free port, plain http (the facade
// lets NetworkClient use http when its "privonor.url" setting says http):
//   GET  /init?app_hash=&user_id=  counts the user's inits; 400 without app_hash
//   POST /events                   stores a JSON event; 400 without "event_id"
//   GET  /files/<name>             the bytes put with putFile, with their length; 404 if none
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class PrivonorServerStandIn {
    public final String url;
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> inits = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    private PrivonorServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static PrivonorServerStandIn start() throws IOException {
        return new PrivonorServerStandIn();
    }

    public void stop() {
        server.stop(0);
    }

    public void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    private void handle(HttpExchange t) throws IOException {
        String path = t.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = t.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String body = new String(t.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.equals("/init") && t.getRequestMethod().equals("GET")) {
                String hash = query.get("app_hash");
                if (hash == null || hash.isEmpty()) {
                    error(t, 400, "app_hash is missing");
                    return;
                }
                String user = query.getOrDefault("user_id", "");
                int count = inits.merge(user, 1, Integer::sum);
                send(t, 200, new JSONObject().put("user_id", user).put("inits", count));
            } else if (path.equals("/events") && t.getRequestMethod().equals("POST")) {
                JSONObject event = new JSONObject(body);
                if (!event.has("event_id")) {
                    error(t, 400, "event_id is missing");
                    return;
                }
                events.add(event);
                send(t, 200, new JSONObject().put("id", event.getString("event_id")).put("stored", events.size()));
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                byte[] bytes = files.get(path.substring(7));
                t.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = t.getResponseBody()) {
                    out.write(bytes);
                }
            } else {
                error(t, 404, "not found: " + path);
            }
        } catch (Exception e) {
            error(t, 400, String.valueOf(e.getMessage()));
        }
    }

    private static void error(HttpExchange t, int code, String message) throws IOException {
        send(t, code, "{\"error\":" + JSONObject.quote(message) + "}");
    }

    private static void send(HttpExchange t, int code, Object json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        t.getResponseHeaders().set("Content-Type", "application/json");
        t.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = t.getResponseBody()) {
            out.write(bytes);
        }
    }
}
