package ua.solletec.olltv.datalayer.websocket.service;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public abstract class AbstractWebSocketService {
    public abstract void connect();

    public abstract void disconnect();

    /**
     * When already connected, runs the listener at once with no arguments. Either way the listener
     * stays registered and fires on every later connect.
     */
    public void addConnectionListener(Socket socket, Emitter.Listener listener) {
        if (socket.connected()) {
            listener.call();
        }
        socket.on(Socket.EVENT_CONNECT, listener);
    }
}
