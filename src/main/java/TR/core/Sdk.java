/*
 * Holds the one SDK instance that the whole library reads its settings from: the context, API
 * token, player ids, base URL and the Player. start() must run first, because it fills these
 * fields and builds the sender and event cache that send, sendEvent and the crash handler use.
 * Requests built elsewhere read the fields back through the getters when their parameters are
 * made. Rewards from the server and from the offer page both end in handleReward, which passes
 * them to whatever listener is set at that moment.
 */
package TR.core;

import TR.net.EventListener;
import TR.net.EventRequestSender;
import TR.parser.RewardParser;
import TR.rentarex.DevicePlayersRequest;
import TR.rentarex.Request2;
import TR.rentarex.RewardsRequest;
import TR.renvotor.BaseEvent;
import TR.renvotor.EventBuilder;
import TR.renvotor.EventCache;
import TR.util.Log2;
import TR.util.Storage;
import TR.velnelin.RewardBridge;
import TR.welrolor.Entity;
import TR.welrolor.OfferResponse;
import TR.welrolor.Reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offerwall SDK: start(context, apiToken, player) registers the device (device_players), sends
 * a crash cached by the last run and catches crashes from then on; send/sendEvent send requests and
 * events; rewards come to the RewardListener, from checkRewards() (campaign_completes) and from the
 * offer page through the RewardBridge that showOffer attaches to its WebView.
 */
public class Sdk {

    /**
     * Sent with every request as sdk_version by Request2.addBaseParams.
     */
    public static final String SDK_VERSION = "2.5.4";
    /** System property with the server's base URL (ending in "/"). */
    public static final String BASE_URL_PROPERTY = "tr.api.url";
    /** The code names no server; without the property requests go to this reserved, non-resolving name. */
    public static final String DEFAULT_BASE_URL = "https://tr-sdk.invalid/";
    /**
     * 30000 ms, that is 30 s; Player.isValid measures against it.
     */
    public static final long REWARDS_INTERVAL_MILLIS = 30000;

    public interface RewardListener {
        void onReward(Reward reward);
    }

    /**
     * Filled by start(); both fields stay null until then.
     */
    public static class Events {
        public EventRequestSender sender;
        public EventCache cache;

        public EventRequestSender getSender() {
            return sender;
        }
    }

    public static class Services {
        public final Events events = new Events();
    }

    /**
     * The player as the server knows it: its timestamp is when device_players answered (0 before);
     * it is valid while the last rewards check is recent, so no new check is needed.
     */
    public static class Player extends Entity {
        /**
         * Set when device_players succeeds; a new Player after a restart puts it back to 0.
         */
        public long timestamp;
        /**
         * Set on every successful rewards answer, even one with no rewards.
         */
        public long rewardsCheckedAt;

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public boolean isValid() {
            // With a check at time t, the player is valid up to t+29999 ms and invalid from
            // t+30000; 0 means no check yet, so it is never valid.
            return rewardsCheckedAt > 0 && System.currentTimeMillis() - rewardsCheckedAt < REWARDS_INTERVAL_MILLIS;
        }
    }

    /**
     * Created eagerly, so getInstance() never returns null, but its fields are empty until
     * start().
     */
    private static final Sdk instance = new Sdk();

    public final Services services = new Services();
    public Context context;
    public String apiToken;
    public String playerSupplierId;
    public String deviceIdentifier;
    public String baseUrl;
    public Player player = new Player();
    public RewardListener rewardListener;
    public Thread.UncaughtExceptionHandler crashHandler;

    public static Sdk getInstance() {
        return instance;
    }

    public synchronized void start(Context context, String apiToken, String playerSupplierId) {
        // The context is kept for the life of the process, so the application context is stored
        // rather than the caller's; it must be set before Storage is used below, since Storage
        // finds its directory through this context.
        this.context = context.getApplicationContext();
        this.apiToken = apiToken;
        this.playerSupplierId = playerSupplierId;
        baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // Kept across runs; without the context set above the read gives null and the write is
        // dropped, so a new id would be made at every start.
        deviceIdentifier = Storage.get("device_identifier", String.class);
        if (deviceIdentifier == null) {
            deviceIdentifier = UUID.randomUUID().toString();
            Storage.put("device_identifier", deviceIdentifier);
        }
        // A new Player clears timestamp and rewardsCheckedAt, so isValid is false after a restart.
        player = new Player();

        // On a second start the old sender is stopped and its executor shut down before the new
        // one replaces it.
        if (services.events.sender != null) {
            services.events.sender.onStop();
            services.events.sender.executor.shutdown();
        }
        EventRequestSender sender = new EventRequestSender(this.context);
        services.events.sender = sender;
        // The cache is bound to the new sender, so cached events go out through the sender started
        // here.
        services.events.cache = new EventCache(sender);
        sender.onStart();
        // Runs after the cache exists, since the handler reads services.events.cache when a crash
        // happens.
        catchCrashes();

        // Sends a crash cached by an earlier run, now that the sender is started.
        services.events.cache.sendCachedCrash();
        send(new DevicePlayersRequest("Device Players", new EventListener() {
            @Override
            public void onSuccess(Request2 request, JSONObject response) {
                player.timestamp = System.currentTimeMillis();
            }

            @Override
            public void onFailure(Request2 request, Throwable error) {
                Log2.error("Device registration failed: " + error.getMessage());
            }
        }));
    }

    /** Uncaught exceptions are cached as a crash event (sent at the next start), then passed on. */
    public void catchCrashes() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // If the default handler is still ours from an earlier start, nothing is wrapped again;
        // otherwise a start would wrap its own handler and cache each crash twice.
        if (previous != null && previous == crashHandler) {
            return;
        }
        crashHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // context and the cache are read when the crash happens, so they come from the
                // latest start.
                services.events.cache.cacheCrash(new EventBuilder("crash", context).withStackTrace(e).build());
                // Passing the exception on lets the handler that was there before still act on the
                // crash.
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    public void send(Request2 request) {
        // Needs start() first: before it the sender is null.
        services.events.getSender().enqueue(request);
    }

    public void sendEvent(BaseEvent event) {
        // Like send, this needs start() first, since the cache is made there.
        services.events.cache.addEvent(event);
    }

    /** Asks for the rewards completed on the server (skipped until the player is registered and while the last check is recent). */
    public void checkRewards() {
        send(new RewardsRequest(new EventListener() {
            @Override
            public void onSuccess(Request2 request, JSONObject response) {
                player.rewardsCheckedAt = System.currentTimeMillis();
                JSONArray rewards = response.optJSONArray("rewards");
                // A missing "rewards" array runs the loop zero times; a bad entry is logged and
                // the rest are still handled.
                for (int i = 0; rewards != null && i < rewards.length(); i++) {
                    try {
                        // The parser throws when transaction_identifier is absent, so such an
                        // entry only reaches the log.
                        handleReward(new RewardParser().parse(rewards.getJSONObject(i)));
                    } catch (JSONException e) {
                        Log2.logException("Bad reward: ", e);
                    }
                }
            }

            @Override
            public void onFailure(Request2 request, Throwable error) {
                Log2.error("Rewards check failed: " + error.getMessage());
            }
        }));
    }

    /** Loads the offer in webView with the RewardBridge attached; false (and the reason set) when the offer has no URL. */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public boolean showOffer(WebView webView, OfferResponse offer) {
        if (offer.getOfferUrl().isEmpty()) {
            offer.markUrlNotFound();
            return false;
        }
        // JavaScript must be on for the page to reach the object exposed under the name
        // "RewardBridge".
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new RewardBridge(), "RewardBridge");
        webView.loadUrl(offer.getOfferUrl());
        return true;
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public void handleReward(Reward reward) {
        // Read once into a local, so a listener cleared on another thread between the check and
        // the call cannot cause a null call.
        RewardListener listener = rewardListener;
        if (listener != null) {
            listener.onReward(reward);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getAppId() {
        // Needs start() first, as it reads the stored context.
        return context.getPackageName();
    }

    public String getPlayerSupplierId() {
        return playerSupplierId;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public Entity getEntity() {
        // Returns the Player of the latest start; start() replaces it, so a reference kept from
        // before goes stale.
        return player;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
