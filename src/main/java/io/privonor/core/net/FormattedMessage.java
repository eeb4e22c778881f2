/*
 * Holds an already formatted message and serializes it as a single-key JSON object, {"formatted":
 * text}.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class FormattedMessage implements JsonConvertible {
    @NonNull
    public final String formatted;

    public FormattedMessage(@NonNull final String formatted) {
        this.formatted = formatted;
    }

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("formatted", this.formatted);
    }
}
