/*
 * Report part naming the SDK with a fixed name and version pair, written identically for every
 * event as {"name", "version"}.
 */
package netsupport;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import io.privonor.core.net.JsonConvertible;

/**
 * Names the SDK that wrote an event ("sdk" in the event JSON).
 */
public class SdkInfo implements JsonConvertible {
    public final String name = "privonor.java";
    public final String version = "2.0.4";

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("version", version);
    }
}
