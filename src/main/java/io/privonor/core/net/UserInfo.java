/*
 * Report part holding the provider's user id, read once at construction.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user the event happened to; "id" is left out when the provider has none.
 */
public class UserInfo implements JsonConvertible {
    @Nullable
    public final String id;

    public UserInfo(@NonNull final DeviceDataProvider context) {
        this.id = context.getUserId();
    }

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        // Both null and "" leave "id" out, so the user part is then written as {}.
        if (!JsonUtil.isNullOrEmpty(this.id)) {
            data.put("id", this.id);
        }
        return data;
    }
}
