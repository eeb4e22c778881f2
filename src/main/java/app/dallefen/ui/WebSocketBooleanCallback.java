package app.dallefen.ui;

import com.solvania.sdk.fragments.LiveDetectFragmentLatest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.WebSocket;

/**
 * Always returns Unit. A non-null argument that is not a Boolean throws ClassCastException first.
 */
public final class WebSocketBooleanCallback implements Function1 {
    @Override
    public Object invoke(Object o) {
        Boolean isReady = (Boolean) o;
        WebSocket socket = LiveDetectFragmentLatest.socket;
        return Unit.INSTANCE;
    }
}
