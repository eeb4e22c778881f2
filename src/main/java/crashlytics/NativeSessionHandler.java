/*
 * Defers native crash-session setup. The session id, generator, start time and static session data
 * are captured at construction. When the deferred native component becomes available, handle
 * passes them unchanged to its prepareNativeSession.
 */
package crashlytics;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class NativeSessionHandler implements Deferred.DeferredHandler {
    public final String sessionId;
    public final String generator;
    public final long startedAt;
    public final StaticSessionData sessionData;

    /**
     * The provider must yield a CrashlyticsNativeComponent; any other object fails the cast.
     */
    @Override
    public final void handle(Provider provider) {
        String sessionId = this.sessionId;
        String generator = this.generator;
        long startedAt = this.startedAt;
        StaticSessionData sessionData = this.sessionData;
        ((CrashlyticsNativeComponent) provider.get()).prepareNativeSession(sessionId, generator, startedAt, sessionData);
    }

    public NativeSessionHandler(String sessionId, String generator, long startedAt, StaticSessionData sessionData) {
        this.sessionId = sessionId;
        this.generator = generator;
        this.startedAt = startedAt;
        this.sessionData = sessionData;
    }
}
