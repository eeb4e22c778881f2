/*
 * Log event whose JSON type is "error" and whose level the constructor fixes at ERROR.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;

public class ErrorEvent extends LogEvent {
    public ErrorEvent(@NonNull String category) {
        super(category, Level.ERROR);
    }

    @Override
    @NonNull
    public final String getType() {
        return "error";
    }
}
