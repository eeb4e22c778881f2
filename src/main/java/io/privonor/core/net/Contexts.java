/*
 * Report part that pairs device and OS snapshots under "device" and "os", both built from one
 * DeviceDataProvider.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and OS snapshots taken from the same provider when the event is built.
 */
public class Contexts implements JsonConvertible {
    public final DeviceInfo device;
    public final OsInfo os;

    /**
     * Both snapshot objects are created here once, and toJson writes these same objects rather
     * than building new ones.
     */
    public Contexts(@NonNull final DeviceDataProvider context) {
        this.device = new DeviceInfo(context);
        this.os = new OsInfo(context);
    }

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("device", this.device.toJson())
                .put("os", this.os.toJson());
    }
}
