/*
 * Log event whose JSON type is "debug" and whose level the constructor fixes at INFO.
 */
package io.privonor.core.net;

import androidx.annotation.NonNull;

public class DebugEvent extends LogEvent {
    public DebugEvent(@NonNull String category) {
        super(category, Level.INFO);
    }

    @Override
    @NonNull
    public final String getType() {
        return "debug";
    }
}
