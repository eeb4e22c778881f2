/*
 * Kotlin one-argument callback expecting a Float; it returns Unit.INSTANCE, and any non-Float
 * argument throws ClassCastException.
 */
package app.dallefen.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WebSocketFloatCallback implements Function1 {
    @Override
    public Object invoke(Object o) {
        Float rotationYValue = (Float) o;
        return Unit.INSTANCE;
    }
}
