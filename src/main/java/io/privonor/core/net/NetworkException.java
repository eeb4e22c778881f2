/*
 * Checked exception for failed calls in which every instance carries a code. The constructors
 * without one, message only or message plus cause, use -998.
 */
package io.privonor.core.net;

import androidx.annotation.Nullable;

/**
 * A failed call: the HTTP code and error body when the server answered, or the cause.
 */
public class NetworkException extends Exception {
    @Nullable
    public final String body;
    public final int code;

    public NetworkException(final String message) {
        this(message, null, -998);
    }

    public NetworkException(final String message, @Nullable final String body, final int code) {
        super(message);
        this.body = body;
        this.code = code;
    }

    /**
     * Keeps the underlying exception as the cause, so its stack trace stays attached; there is no
     * body.
     */
    public NetworkException(final String message, final Exception cause) {
        super(message, cause);
        this.body = null;
        this.code = -998;
    }

    public NetworkException(final String message, final int code) {
        this(message, null, code);
    }
}
