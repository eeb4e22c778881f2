/*
 * Kotlin one-argument callback expecting a Boolean; it returns Unit.INSTANCE, and any non-Boolean
 * argument throws ClassCastException.
 */
package app.dallefen.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WebSocketBooleanCallback implements Function1 {
    @Override
    public Object invoke(Object o) {
        Boolean isReady = (Boolean) o;
        return Unit.INSTANCE;
    }
}
