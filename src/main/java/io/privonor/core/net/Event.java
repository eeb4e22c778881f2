/*
 * Builds one report payload from the level, logger name, optional breadcrumbs, message and
 * exception chain. User and context data come from the same DeviceDataProvider. toJson assembles
 * everything into a single JSON object in which each nested part serializes itself. Optional
 * values are written only when present, while event_id, timestamp, platform and sdk are always
 * included.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import netsupport.SdkInfo;

public class Event implements JsonConvertible {

    @Nullable
    public final Level level;

    @NonNull
    public final String platform = "java";
    @NonNull
    public final UUID eventId;

    @Nullable
    public Breadcrumbs breadcrumbs;

    public final long timestamp;
    @Nullable
    public final String logger;
    @Nullable
    public final String release;

    @NonNull
    public final HashMap extras = new HashMap();

    @Nullable
    public final HashMap tags;

    @Nullable
    public final String serverName;

    @Nullable
    public final String environment;
    @Nullable
    public final UserInfo user;
    @Nullable
    public final Contexts contexts;
    @Nullable
    public final FormattedMessage message;
    @Nullable
    public ExceptionChain exception;

    @Nullable
    public final SdkInfo sdkInfo = new SdkInfo();

    public Event(@NonNull final DeviceDataProvider context, @Nullable final Level level,
                 @Nullable final Collection<LogEvent> breadcrumbs,
                 @Nullable final FormattedMessage message, @Nullable final Throwable throwable) {
        // A fresh random UUID for each event; toJson strips its dashes, leaving 32 hex characters.
        this.eventId = UUID.randomUUID();
        // Seconds since the epoch, because integer division drops the milliseconds: 12,345,678 ms
        // becomes 12,345.
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.level = level;
        this.logger = context.getLoggerName();
        this.release = "2.0.4";
        this.tags = new HashMap();
        this.tags.putAll(this.extras);
        this.serverName = "https://prod.privonor.zone";
        this.environment = "production";
        // With no breadcrumbs this field stays null and toJson leaves out the "breadcrumbs" key.
        // An empty collection still creates a Breadcrumbs object, which toJson skips if it reports
        // itself empty.
        if (breadcrumbs != null) {
            this.breadcrumbs = new Breadcrumbs(breadcrumbs);
        }
        this.user = new UserInfo(context);
        this.contexts = new Contexts(context);
        // Without a throwable the exception stays null and there is no "exception" key.
        if (throwable != null) {
            this.exception = new ExceptionChain(throwable);
        }
        this.message = message;
    }

    /**
     * Merges into extras, overwriting existing keys, and returns this so calls can be chained. A
     * null map is ignored.
     */
    @NonNull
    public Event addExtras(final Map<String, String> extras) {
        if (extras != null) {
            this.extras.putAll(extras);
        }
        return this;
    }

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject()
                .put("event_id", this.eventId.toString().replace("-", ""))
                .put("timestamp", this.timestamp)
                .put("platform", this.platform);

        if (this.level != null) {
            data.put("level", this.level.toString());
        }
        if (!JsonUtil.isNullOrEmpty(this.logger)) {
            data.put("logger", this.logger);
        }
        String transaction = null;
        if (!JsonUtil.isNullOrEmpty(transaction)) {
            data.put("transaction", transaction);
        }
        if (!JsonUtil.isNullOrEmpty(this.serverName)) {
            data.put("server_name", this.serverName);
        }
        if (!JsonUtil.isNullOrEmpty(this.release)) {
            data.put("release", this.release);
        }
        String dist = null;
        if (!JsonUtil.isNullOrEmpty(dist)) {
            data.put("dist", dist);
        }
        if (this.tags != null && !this.tags.isEmpty()) {
            data.put("tags", JsonUtil.mapToJson(this.tags));
        }
        if (!JsonUtil.isNullOrEmpty(this.environment)) {
            data.put("environment", this.environment);
        }
        // sdkInfo is assigned inline and never reassigned, so "sdk" is always written.
        if (this.sdkInfo != null) {
            data.put("sdk", this.sdkInfo.toJson());
        }
        if (this.exception != null) {
            data.put("exception", this.exception.toJson());
        }
        if (breadcrumbs != null && !breadcrumbs.isEmpty()) {
            data.put("breadcrumbs", breadcrumbs.toJson());
        }
        if (message != null) {
            data.put("message", message.toJson());
        }
        if (user != null) {
            data.put("user", user.toJson());
        }
        if (contexts != null) {
            data.put("contexts", contexts.toJson());
        }

        return data;
    }
}
