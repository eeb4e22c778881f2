/*
 * Shared contract that lets JsonUtil.toJsonArray serialise any list of report parts alike.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A part of a report that writes itself as a JSON object.
 */
public interface JsonConvertible {
    @NonNull
    JSONObject toJson() throws JSONException;
}
