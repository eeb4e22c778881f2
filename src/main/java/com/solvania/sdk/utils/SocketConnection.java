/*
 * Keeps one shared log socket and drains queued log entries into it. The constructor does all the
 * work under a class-wide lock. It creates and stores the socket once, registering a connect
 * handler that flushes the queue. It then either flushes at once, if the socket is already
 * connected, or starts connecting so that the handler flushes later.
 */
package com.solvania.sdk.utils;

import android.util.Log;

import com.solvania.sdk.Singelton.Data;
import com.solvania.sdk.Singelton.SingeltonInterface;
import com.solvania.sdk.cloud.HttpConnectionHandler;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * (Re)connects the socket.io log socket at the verification server's base URL and keeps it in
 * SingeltonInterface.data. Constructing one is the whole use: it makes the socket on first use,
 * connects it if it is not connected, and sends the queued log entries ("save-log") once it is.
 */
public class SocketConnection {
    private static final String LOG_TAG = "SocketConnection";
    /**
     * The lock is static, so two constructions running at once cannot both see no socket and
     * create two.
     */
    private static final Object LOCK = new Object();

    public SocketConnection() {
        Data data = SingeltonInterface.data;
        synchronized (LOCK) {
            Socket socket = data.getmSocket();
            if (socket == null) {
                try {
                    IO.Options options = new IO.Options();
                    // The client reconnects by itself, and each successful connection fires
                    // EVENT_CONNECT again, so the queue is flushed after every reconnection.
                    options.reconnection = true;
                    socket = IO.socket(HttpConnectionHandler.baseUrl(), options);
                } catch (URISyntaxException e) {
                    Log.e(LOG_TAG, "bad log socket address", e);
                    // Nothing is stored on a malformed address, so the next construction tries
                    // again.
                    return;
                }
                final Socket connected = socket;
                // The handler runs later, when the connection comes up, and outside LOCK.
                socket.on(Socket.EVENT_CONNECT, args -> sendQueuedLogs(connected));
                data.setmSocket(socket);
            }
            // A socket that is already live will not fire EVENT_CONNECT again, so it is flushed
            // here directly.
            if (socket.connected()) {
                sendQueuedLogs(socket);
            } else {
                socket.connect();
            }
        }
    }

    /** Sends the queued entries in order; offline logging may queue again afterwards. */
    private static void sendQueuedLogs(Socket socket) {
        Data data = SingeltonInterface.data;
        for (JSONObject entry : data.getLogsList()) {
            // If the connection drops mid-pass, the loop stops; unsent entries stay queued and the
            // disconnect counter is not reset.
            if (!socket.connected()) {
                return;
            }
            socket.emit("save-log", entry);
            data.getLogsList().remove(entry);
        }
        // Reached only when the pass ran to the end without losing the connection.
        data.setDisconnectLogCounter(0);
    }
}
