/*
 * Describes the operating system and serializes it under the fixed name Android. Version and build
 * ID come from android.os.Build, the kernel version from the os.version system property, and the
 * root flag from the DeviceDataProvider.
 */
package io.privonor.core.net;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class OsInfo implements JsonConvertible {
    private static final String NAME = "Android";
    @Nullable
    public final String version;
    @Nullable
    public final String build;
    @Nullable
    public final String kernelVersion;
    @Nullable
    public final Boolean rooted;

    public OsInfo(@NonNull final DeviceDataProvider context) {
        this.version = Build.VERSION.RELEASE;
        this.build = Build.ID;
        String kernelVersion = null;
        try {
            // getProperty can throw, for example SecurityException; the value then stays null and
            // "kernel_version" is left out.
            kernelVersion = System.getProperty("os.version");
        } catch (Exception ignored) {
        }
        this.kernelVersion = kernelVersion;
        this.rooted = context.isRooted();
    }

    @Override
    @NonNull
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        // NAME is a non-empty constant, so "name" is always written.
        if (!JsonUtil.isNullOrEmpty(NAME)) {
            data.put("name", NAME);
        }
        if (!JsonUtil.isNullOrEmpty(this.version)) {
            data.put("version", this.version);
        }
        if (!JsonUtil.isNullOrEmpty(this.build)) {
            data.put("build", this.build);
        }
        if (!JsonUtil.isNullOrEmpty(this.kernelVersion)) {
            data.put("kernel_version", this.kernelVersion);
        }
        // A null rooted value from the provider leaves the key out.
        if (this.rooted != null) {
            data.put("rooted", this.rooted.booleanValue());
        }

        return data;
    }
}
