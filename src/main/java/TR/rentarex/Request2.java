/*
 * Holds one API call: its label, path, method and parameters. BaseSender.open builds the HTTP
 * request from these. The add*Params helpers read the live Sdk singleton when they run, so a
 * request's fixed parameters show the state at its first send. Requests are Serializable so that
 * failed ones can be kept in the queue and sent again.
 */
package TR.rentarex;

import TR.core.Sdk;
import TR.net.EventListener;
import TR.util.DeviceInfo;
import TR.util.NetworkInfo2;

import android.content.Context;
import android.os.Build;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the SDK's requests: a path under the SDK's base URL, a method (POST unless set) and
 * parameters. addParams() fills the fixed ones once (onRequest), prepareParams() the ones read
 * again at each send. Failed sends are cached for a resend, unless the request is repeatable (the
 * caller asks again) or was made with noCache.
 */
public class Request2 implements Serializable {

    public final String label;
    public final String path;
    public final boolean noCache;
    /**
     * Transient: a request read back from the cache has no listener, and BaseSender checks for
     * null before each callback.
     */
    public transient EventListener listener;
    public RequestMethod method = RequestMethod.TRRequestHTTPTypePOST;
    public boolean repeatable;
    /**
     * Serialized with the request, so values put here must be Serializable for caching to succeed.
     */
    public final HashMap<String, Object> params = new HashMap<>();

    public Request2(String label, String path, EventListener listener) {
        this(label, path, listener, false);
    }

    public Request2(String label, String path, EventListener listener, boolean noCache) {
        this.label = label;
        this.path = path;
        this.listener = listener;
        this.noCache = noCache;
    }

    public void onRequest() {
        addParams();
    }

    public void addParams() {
    }

    public void prepareParams() {
    }

    /** The parameters to send now: the fixed ones (made on first use) plus those prepared now. */
    public Map<String, Object> getParams() {
        // The fixed parameters are made only while the map is empty; if addParams puts nothing,
        // onRequest runs again at every call.
        if (params.isEmpty()) {
            onRequest();
        }
        prepareParams();
        return params;
    }

    public void addBaseParams() {
        // Reads the Sdk at call time, so it needs start() to have set the context.
        putParam("app_id", Sdk.getInstance().getAppId());
        putParam("sdk_version", Sdk.SDK_VERSION);
        putParam("platform", "android");
    }

    public void addPlayerParams() {
        putParam("player_supplier_identifier", Sdk.getInstance().getPlayerSupplierId());
        putParam("device_identifier", Sdk.getInstance().getDeviceIdentifier());
    }

    public void addOfferParams() {
        Context context = Sdk.getInstance().getContext();
        putParam("orientation", DeviceInfo.getOrientation(context));
        putParam("density", DeviceInfo.getDensity(context));
    }

    public void addDeviceParams() {
        Context context = Sdk.getInstance().getContext();
        putParam("device_name", DeviceInfo.getDeviceName());
        // Sent as the integer API level, for example 33, not as a version string.
        putParam("os_version", Build.VERSION.SDK_INT);
        putParam("locale", Locale.getDefault().toString());
        putParam("connection_type", NetworkInfo2.getConnectionType(context));
        putParam("carrier", NetworkInfo2.getCarrier(context));
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public boolean shouldSkip() {
        return false;
    }

    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public boolean isCacheable() {
        // For example, noCache false with repeatable true gives false, so a failed send is not
        // kept.
        return !noCache && !repeatable;
    }

    public String getName() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        // Label and params are ignored, so two requests of the same class, path and method count
        // as the same entry in the queue.
        return o != null && getClass() == o.getClass() && path.equals(((Request2) o).path) && method == ((Request2) o).method;
    }

    @Override
    public int hashCode() {
        // Uses only the path, which stays consistent with equals, since equal requests share a
        // path.
        return path.hashCode();
    }
}
