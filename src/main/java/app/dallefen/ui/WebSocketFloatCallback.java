package app.dallefen.ui;

import com.solvania.sdk.fragments.LiveDetectFragmentLatest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.WebSocket;

/**
 * Always returns Unit. A non-null argument that is not a Float throws ClassCastException first.
 */
public final class WebSocketFloatCallback implements Function1 {
    @Override
    public Object invoke(Object o) {
        Float rotationYValue = (Float) o;
        WebSocket socket = LiveDetectFragmentLatest.socket;
        return Unit.INSTANCE;
    }
}
