/*
 * Report part that writes its log events as {"values": [...]}, each one through its own toJson.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The log entries that led up to an event, in the order given.
 */
public class Breadcrumbs implements JsonConvertible {
    public final ArrayList<LogEvent> values;

    public Breadcrumbs(@NonNull final Collection<LogEvent> values) {
        // Copies the collection, so later changes by the caller do not reach the report; the order
        // is the collection's iteration order.
        this.values = new ArrayList<LogEvent>(values);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("values", JsonUtil.toJsonArray(values));
    }
}
