package ua.solletec.olltv.datalayer.websocket;

import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import ua.solletec.olltv.manager.feature.AppFactory;

/**
 *
 * Class to organize consistent web socket connection 
 * using socket.io library;
 * Note that this class encapsulates logic to handle web
 * socket connection, so that it is recommended to use this class
 * as a connection holder, i.e. using it as a singleton component  
 */
public class WebSocketConnection {
    private final static String TAG = WebSocketConnection.class.getCanonicalName();

    private static WebSocketConnection mInstance;

    private Socket mSocket;

    /**
     * Lazily created shared holder. getSocket() returns null until init() has created the socket.
     */
    public static WebSocketConnection getInstance() {
        if (mInstance == null) {
            mInstance = new WebSocketConnection();
        }
        return mInstance;
    }

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e(TAG, "connect error!");
        }
    };

    private Emitter.Listener onConnect = new  Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "connected. status: " + mSocket.connected());
        }
    };

    /**
     * initialization of web socket connection
     * use callbacks to handle status of connection
     */
    public void init() {
        try {
            // Both literal comparisons are false, so the socket is always built from the solution
            // manager's production endpoint.
            if ("DEV".equals("PROD")) {
                mSocket = IO.socket("http://socket-dev.example");
            } else if("STAGE".equals("PROD")) {
                mSocket = IO.socket("http://socket-dev.example:8080");
            } else {
                mSocket = IO.socket(AppFactory.getSolutionManager().getApiSoketProdEndpoint());
            }
            // Timeouts share the error listener, so both only log. Listeners are registered before
            // connect() so that the first events are not missed.
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.connect();
        }
        catch (URISyntaxException e) {
            Log.e(TAG, "unable to create web socket connection: ", e);
        }
    }
    
    public Socket getSocket() {
        return mSocket;
    }

    /**
     * Needs a socket from init(). off() without arguments drops every listener on the socket,
     * including those added by the services.
     */
    public void release() {
        mSocket.disconnect();
        mSocket.off();
    }
}
