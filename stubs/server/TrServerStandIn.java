// Stand-in for the offerwall SDK's server (TR.*: POST events, v3/interstitial_events, device_players;
// GET offers/<id>, campaign_completes), which is not reachable here: a JDK HttpServer on 127.0.0.1
// with in-memory devices, offers, completions and received events. Answers are computed from that
// state and the request, and signed the way TR.net.SignedResponse checks them: "sig" = HMAC-SHA256
// of the answer's JSON under HMAC-SHA256(the request's X-Api-Token, KEY_TEXT). The SDK reads its
// address from the system property tr.api.url (set it to baseUrl); tr.sig.key, the key text, may be
// left out: the SDK's built-in key text is the same text as KEY_TEXT, which this stand-in signs with.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrServerStandIn {

    public static final String KEY_TEXT = "gGVlXCiGZIlMDxwhalGBLvtcSvkGzagw";

    public final HttpServer server;
    public final String baseUrl;
    /** Events and impressions received, in order. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> impressions = Collections.synchronizedList(new ArrayList<>());
    /** device_identifier -> device_name, offer id -> reward amount, player -> rewards not yet fetched. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    public final Map<String, Integer> offers = new ConcurrentHashMap<>();
    public final Map<String, JSONArray> completions = new ConcurrentHashMap<>();
    /** When set: every request is answered 503. */
    public volatile boolean down;
    /** When set: answers are altered after signing (as if changed on the way). */
    public volatile boolean tamper;
    private int transactions;

    private TrServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static TrServerStandIn start() throws IOException {
        return new TrServerStandIn();
    }

    public void stop() {
        server.stop(0);
    }

    public void addOffer(String id, int amount) {
        offers.put(id, amount);
    }

    /** Records that player completed offerId: the reward is handed out by the next campaign_completes. */
    public synchronized void complete(String player, String offerId) throws Exception {
        JSONObject reward = new JSONObject().put("transaction_identifier", "t" + (++transactions))
                .put("offer_identifier", offerId).put("reward_amount", offers.get(offerId)).put("currency_name", "coins");
        completions.computeIfAbsent(player, p -> new JSONArray()).put(reward);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            JSONObject in = "POST".equals(exchange.getRequestMethod())
                    ? new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    : query(exchange.getRequestURI().getRawQuery());
            String token = exchange.getRequestHeaders().getFirst("X-Api-Token");
            if (down) {
                reply(exchange, 503, error("unavailable"));
            } else if (token == null || token.isEmpty()) {
                reply(exchange, 401, error("X-Api-Token missing"));
            } else {
                JSONObject out = answer(path, in);
                if (out == null) {
                    reply(exchange, 404, error("no such path: " + path));
                } else {
                    out.put("sig", hmac(out.toString(), hmac(token, KEY_TEXT)));
                    if (tamper) {
                        out.put("tampered", true);
                    }
                    reply(exchange, 200, out);
                }
            }
        } catch (Exception e) {
            reply(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private JSONObject answer(String path, JSONObject in) throws Exception {
        String player = in.optString("player_supplier_identifier");
        switch (path) {
            case "events": {
                JSONArray list = in.getJSONArray("events");
                for (int i = 0; i < list.length(); i++) {
                    events.add(list.getJSONObject(i));
                }
                return new JSONObject().put("received", list.length()).put("total", events.size());
            }
            case "v3/interstitial_events": {
                impressions.add(in);
                int count = 0;
                synchronized (impressions) {
                    for (JSONObject e : impressions) {
                        count += e.optString("event_name").equals(in.optString("event_name")) ? 1 : 0;
                    }
                }
                return new JSONObject().put("event_name", in.optString("event_name")).put("impressions", count);
            }
            case "device_players": {
                String device = in.getString("device_identifier");
                boolean known = devices.containsKey(device);
                devices.put(device, in.optString("device_name"));
                return new JSONObject().put("device_identifier", device).put("new_device", !known);
            }
            case "campaign_completes": {
                JSONArray rewards = completions.remove(player);
                return new JSONObject().put("rewards", rewards == null ? new JSONArray() : rewards);
            }
            default:
                if (!path.startsWith("offers/")) {
                    return null;
                }
                String id = path.substring("offers/".length());
                if (!offers.containsKey(id)) {
                    return new JSONObject().put("offer_reason", 1).put("reason_comment", "No offer " + id);
                }
                return new JSONObject().put("offer_reason", 0).put("polling_interval", 30)
                        .put("offer_url", baseUrl + "offer_page/" + id + "?player=" + player)
                        .put("events", new JSONArray().put(new JSONObject().put("event_name", "offer_started")));
        }
    }

    private static JSONObject query(String raw) throws Exception {
        JSONObject params = new JSONObject();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static String hmac(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JSONObject error(String message) {
        return new JSONObject(Collections.singletonMap("error", message));
    }

    private static void reply(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
