/*
 * Carries a target and a kind code, and run acts on the target according to the kind.
 */
package androidx.appcompat.widget;

import com.obvonia.sdk.code.OaidHelper;

/**
 * Runnable that OaidHelper.runCallbackAsync puts on the TaskExecutor: kind 4 runs the OAID
 * callback. (A class of the tracking SDK under an appcompat name, not part of appcompat.)
 */
public final class u implements Runnable {
    public final Object target;
    public final int kind;

    public u(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind does nothing; with kind 4 the target must be an OaidCallback, or the cast
        // throws.
        if (kind == 4) {
            OaidHelper.invokeCallback((OaidHelper.OaidCallback) target);
        }
    }
}
