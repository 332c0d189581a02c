/*
 * Watches a shared socket for subscription updates and device unbinding for the signed-in user.
 * onUserAuthorized stores the user id and registers onConnect, which, now if connected and again
 * on each connect, emits auth with the id and the dash-free device serial, then subscribes to the
 * update channel. Messages on the update event either notify SubscriptionStateListener of a
 * purchase change or, for unbind_device, call IDeviceUnbindListener on the UI thread at most once
 * until the next onUserAuthorized clears a stored flag. connect registers onConnect only if an id
 * is already known.
 */
package ua.solletec.olltv.datalayer.websocket.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.websocket.listener.IDeviceUnbindListener;
import ua.solletec.olltv.datalayer.websocket.listener.SubscriptionStateListener;
import ua.solletec.olltv.utils.StringUtils;

public class SubscriptionStateService extends AbstractWebSocketService {
    private final static String TAG = SubscriptionStateService.class.getCanonicalName();
    private static final String SUBSCRIBE_TO = "subscribeTo";
    private static final String AUTH = "auth";
    private static final String UPDATE = "update";
    private static final String TYPE = "type";
    private static final String EVENT_PURCHASE_UPDATE = "purchase_update";
    private static final String EVENT_UNBIND_DEVICE = "unbind_device";
    /**
     * UPDATE is the event name listened for, while this constant is the channel name sent with
     * subscribeTo; both happen to be "update".
     */
    private static final String CHANNEL_STATE_UPDATE = "update";

    private final Socket mSocket;

    private SubscriptionStateListener mSubscriptionStateListener;

    private IDeviceUnbindListener deviceUnbindListener;

    private String mAuthId;

    public SubscriptionStateService(Socket socket,
                                    SubscriptionStateListener subscriptionUpdateListener,
                                    IDeviceUnbindListener deviceUnbindListener) {
        mSocket = socket;
        mSubscriptionStateListener = subscriptionUpdateListener;
        this.deviceUnbindListener = deviceUnbindListener;
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "web socket connected. user id: " + mAuthId);
            if (!StringUtils.nullOrEmpty(mAuthId)) {
                try {
                    String serial = (ApiParamsHolder.getHolder().getSerialNumber().replaceAll("-", ""));
                    // The id is inserted unquoted, so it has to be valid JSON by itself: with id
                    // "42" and serial "AB-12" the payload is {"id": 42, "mac":"",
                    // "serial":"AB12"}, while non-numeric text makes JSONObject throw, which is
                    // logged and skips auth.
                    String data = "{\"id\": " + mAuthId + ", \"mac\":\"\", \"serial\":\"" + serial + "\"}";
                    mSocket.emit(AUTH, new JSONObject(data));
                }
                catch(JSONException e) {
                    Log.e(TAG, "parse json exception", e);
                }
            } else {
                Log.e(TAG, "unable to get user id!");
            }
            // Sent whether or not auth was emitted.
            mSocket.emit(SUBSCRIBE_TO, CHANNEL_STATE_UPDATE);
        }
    };

    private Emitter.Listener mEmitListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject jsonObj = (JSONObject) args[0];
            Log.d(TAG, "@socket. received data: " + jsonObj.toString());

            try {
                String type = jsonObj.getString(TYPE);
                if (EVENT_PURCHASE_UPDATE.equals(type)) {
                    mSubscriptionStateListener.onSubscriptionStateChanged();
                } else if (EVENT_UNBIND_DEVICE.equals(type)){
                    SharedPreferences preferences = OllTvApplication.getCurrentActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);
                    boolean showUnbindPushNotify = preferences.getBoolean("prefs.unbind.push.not.show", false);
                    if (!showUnbindPushNotify) {
                        ((Activity) OllTvApplication.getCurrentActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deviceUnbindListener.onDeviceUnbind();
                            }
                        });
                        // The flag is written right after posting, before the runnable runs, so a
                        // second unbind message finds it true and is ignored; commit writes it
                        // synchronously.
                        preferences.edit().putBoolean("prefs.unbind.push.not.show", true).commit();
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "parse response error: ", e);
            }
        }
    };

    @Override
    public void connect() {
        Log.i(TAG, "web socket connect");
        mSocket.on(UPDATE, mEmitListener);
        if (mAuthId != null) {
            // Removing first keeps onConnect registered once; addConnectionListener also runs it
            // at once if the socket is already connected.
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            addConnectionListener(mSocket, onConnect);
        }
    }

    @Override
    public void disconnect() {
        Log.i(TAG, "web socket disconnect");
        // Without a listener argument this removes every update listener on the socket, not only
        // this service's.
        mSocket.off(UPDATE);
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
    }

    /**
     * Resetting the flag lets the unbind callback fire again for this user, and re-registering
     * onConnect sends auth at once when the socket is already connected.
     */
    public void onUserAuthorized(String userId) {
        SharedPreferences preferences = OllTvApplication.getCurrentActivity().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE);

        preferences.edit().putBoolean("prefs.unbind.push.not.show", false).commit();
        mAuthId = userId;

        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        addConnectionListener(mSocket, onConnect);
    }
}
