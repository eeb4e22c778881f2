/*
 * Mutable description of one HTTP call. The defaults are GET, 10-second connect and read timeouts,
 * no caching and https only, and each can be changed before sending.
 */
package io.privonor.core.net;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper object holding everything NetworkClient needs for one call. params go to the query
 * string, headers and the optional body to the connection.
 */
public class HttpRequest {
    public final String url;
    public String method = "GET";
    /**
     * Both maps are final and start empty; callers fill them in place.
     */
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> headers = new HashMap<>();
    /**
     * Null means no body is written and output is not enabled (see HttpUtils.writeBody).
     */
    @Nullable
    public String body;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public boolean useCaches = false;
    /** Lets NetworkClient use a plain http URL; otherwise only https is allowed. */
    public boolean allowHttp = false;

    public HttpRequest(final String url) {
        this.url = url;
    }
}
