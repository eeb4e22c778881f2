/*
 * Callable that picks one of two actions by kind, so one class can be submitted as different
 * background jobs. Kind 0 writes a ConfigContainer through the cache client's b field and returns
 * that result. Every other kind, not just 1, calls d5_2.b with the stored target and argument.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.pollfish.internal.d5_2;
import com.pollfish.internal.y2_2;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class CallableTaskDispatcher implements Callable {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0:
                // The target and argument are untyped, so a mismatch with kind fails here with
                // ClassCastException.
                ConfigCacheClient configCacheClient = (ConfigCacheClient) this.target;
                ConfigContainer context = (ConfigContainer) this.argument;
                return configCacheClient.b.write(context);
            default:
                return d5_2.b((d5_2) this.target, (y2_2) this.argument);
        }
    }

    public CallableTaskDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

}
