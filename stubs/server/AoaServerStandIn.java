// Stand-in for the AOA tracking SDK's server (com.obvonia.sdk, "<host>/aoa/init" and "<host>/aoa/e"),
// which is not reachable here: a JDK HttpServer on 127.0.0.1 (free port; pass `host` to AOA.setHost).
// Requests are gzip JSON. In-memory state: the devices that ran init (by "uid"), the events received,
// and the settings an init answer hands out ("d" debug switch, "session" idle/quiet seconds).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class AoaServerStandIn {
    public volatile int debug = 0;
    public volatile int idleSeconds = 1800;
    public volatile int quietSeconds = 30;
    /** Init payload per device "uid". */
    public final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** Event payloads in arrival order. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final String host;
    private final HttpServer server;

    private AoaServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/aoa/init", ex -> handle(ex, true));
        server.createContext("/aoa/e", ex -> handle(ex, false));
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static AoaServerStandIn start() throws IOException {
        return new AoaServerStandIn();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex, boolean init) throws IOException {
        int code;
        JSONObject answer = new JSONObject();
        boolean gzip = "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"));
        try {
            byte[] body = readAll(gzip ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody());
            JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
            String uid = req.optString("uid");
            JSONObject cnl = req.optJSONObject("cnl");
            if (!"POST".equals(ex.getRequestMethod())) {
                code = 405;
            } else if (uid.isEmpty() || cnl == null || cnl.length() == 0) {
                code = 400;
                answer.put("error", "uid and cnl are required");
            } else if (init) {
                devices.put(uid, req);
                code = 200;
                answer.put("d", debug);
                answer.put("session", new JSONObject().put("idle", idleSeconds).put("quiet", quietSeconds));
            } else {
                events.add(req);
                code = 200;
                answer.put("count", events.size());
            }
        } catch (Exception e) {
            code = 400;
            gzip = false;
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        // Answers in the request's encoding.
        if (gzip) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gos = new GZIPOutputStream(bos)) {
                gos.write(out);
            }
            out = bos.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
