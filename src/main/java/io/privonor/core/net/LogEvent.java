/*
 * A breadcrumb-style log record with a category, level, optional message and string data map,
 * stamped when created. Subclasses change only the reported type, because toJson is final and
 * calls getType.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent implements JsonConvertible {
    @NonNull
    public final HashMap data = new HashMap();

    @Nullable
    public String message;
    @NonNull
    public final String category;

    @NonNull
    public final Level level;

    /**
     * Seconds since the epoch, fixed when the object is created rather than when it is serialized.
     */
    public final long timestamp = System.currentTimeMillis() / 1000L;

    public LogEvent(@NonNull final String category, @NonNull final Level level) {
        this.category = category;
        this.level = level;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // "data" is first written as JSON null so the key is always present. It is replaced below
        // only when the map has entries.
        JSONObject data = new JSONObject()
                .put("type", getType())
                .put("category", this.category)
                .put("timestamp", this.timestamp)
                .put("data", JSONObject.NULL);

        // A null or empty message leaves the "message" key out.
        if (!JsonUtil.isNullOrEmpty(this.message)) {
            data.put("message", this.message);
        }
        if (this.data != null && !this.data.isEmpty()) {
            data.put("data", JsonUtil.mapToJson(this.data));
        }
        if (this.level != null) {
            data.put("level", this.level.toString());
        }

        return data;
    }

    /**
     * Merges entries, with later values overwriting earlier ones for the same key. A null map is
     * ignored, and this is returned for chaining.
     */
    public LogEvent addData(final Map<String, String> data) {
        if (data != null) {
            this.data.putAll(data);
        }
        return this;
    }

    public LogEvent setMessage(@Nullable final String message) {
        this.message = message;
        return this;
    }

    @NonNull
    public String getType() {
        return "default";
    }
}
