// Stand-in for the Privonor SDK's server (the facade's init and error reports, and file downloads),
// which is not reachable here. A JDK HttpsServer on 127.0.0.1, free port, with a self-signed
// certificate made by the JDK's keytool at start (the SDK's NetworkClient speaks HTTPS only):
//   GET  /init?app_hash=&user_id=  counts the user's inits; 400 without app_hash
//   POST /events                   stores a JSON event; 400 without "event_id"
//   GET  /files/<name>             the bytes put with putFile, with their length; 404 if none
// start() makes HttpsURLConnection trust this certificate; stop() restores the previous factory.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class PrivonorServerStandIn {
    public final String url;
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> inits = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpsServer server;
    private final SSLSocketFactory previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    private PrivonorServerStandIn() throws Exception {
        char[] pass = "standin".toCharArray();
        File dir = Files.createTempDirectory("privonor").toFile();
        File store = new File(dir, "server.p12");
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "EC",
                "-groupname", "secp256r1", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        store.delete();
        dir.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("server", keys.getCertificate("server"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
        url = "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public static PrivonorServerStandIn start() throws Exception {
        return new PrivonorServerStandIn();
    }

    public void stop() {
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
    }

    public void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    private void handle(HttpExchange t) throws IOException {
        String path = t.getRequestURI().getPath();
        Map<String, String> query = new ConcurrentHashMap<>();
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
