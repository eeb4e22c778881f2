/*
 * Result of one call; the constructor sets code, body and error together and does not check which
 * combination is filled.
 */
package io.privonor.core.net;

import androidx.annotation.Nullable;

/**
 * The outcome of a call: the status code (-998 when no response was had), the body of a
 * successful call, or the error.
 */
public class HttpResponse {
    public final int code;
    @Nullable
    public final String body;
    @Nullable
    public final NetworkException error;

    public HttpResponse(final int code, @Nullable final String body, @Nullable final NetworkException error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }
}
