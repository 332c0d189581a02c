/*
 * Tracks network connectivity through one lazily created instance and forwards changes to a shared
 * list of InternetConnectionListener objects. Below API 21 it listens to the CONNECTIVITY_ACTION
 * broadcast; from API 21 it registers a NetworkCallback for networks with the internet capability.
 * register(context) must run before isNetworkAvailable, unregister or any disconnect toast,
 * because all of them use the stored context, and unregister clears that context again. Listeners
 * are notified in the order they were added.
 */
package ua.solletec.olltv.manager.internet;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.manager.internet.listener.InternetConnectionListener;

public class InternetConnectivityManager {
    private static final String TAG = "InternetConnectivityMan";
    private static InternetConnectivityManager mInstance;
    /**
     * Set in register when no network is active at that moment. The sticky CONNECTIVITY_ACTION
     * broadcast delivered on registration is then dropped, so an offline start does not produce a
     * connection-lost toast.
     */
    private boolean mShouldSkipFirstNotification;
    private Context mContext;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private List<InternetConnectionListener> mListeners = new ArrayList<>();
    /**
     * Used only below API 21. It reads EXTRA_NO_CONNECTIVITY with a default of false, so a
     * broadcast without that extra counts as connected.
     */
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (mShouldSkipFirstNotification) {
                mShouldSkipFirstNotification = false;
            } else {
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                onConnectionStateChanged(noConnectivity);
            }
        }
    };

    /**
     * Private, so instances come only from getInstance. The callback object is built once here and
     * reused by every register and unregister.
     */
    private InternetConnectivityManager() {
        if (Build.VERSION.SDK_INT >= 21) {
            initNetworkCallback();
        }
    }

    @TargetApi(21)
    private void initNetworkCallback() {
        if (Build.VERSION.SDK_INT >= 21) {
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    onConnectionStateChanged(false);
                }

                @Override
                public void onLost(Network network) {
                    onConnectionStateChanged(true);
                }

                private void onConnectionStateChanged(boolean noConnectivity) {
                    if (noConnectivity) {
                        if (Build.VERSION.SDK_INT < 21) {
                            notifyConnectionLost();
                        }
                    } else {
                        notifyConnectionSet();
                    }
                }
            };
        }
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static InternetConnectivityManager getInstance() {
        if (mInstance == null) {
            mInstance = new InternetConnectivityManager();
        }
        return mInstance;
    }

    /**
     * A disconnect is reported (a toast plus onDisconnected) only below API 21, while a connection
     * is reported on every API level.
     */
    private void onConnectionStateChanged(boolean noConnectivity) {
        Log.d(TAG, "onConnectionStateChanged() called with: disconnected = [" + noConnectivity + "]");
        if (noConnectivity) {
            if (Build.VERSION.SDK_INT < 21) {
                notifyConnectionLost();
            }
        } else {
            notifyConnectionSet();
        }
    }

    private void notifyConnectionLost() {
        Log.d(TAG, "notifyConnectionLost: ");
        Toast.makeText(mContext, R.string.internet_connection_lost, Toast.LENGTH_LONG).show();
        for (InternetConnectionListener listener : mListeners) {
            listener.onDisconnected();
        }
    }

    /**
     * Each listener receives the live iterator, so it can remove itself with iterator.remove()
     * during the loop, which a for-each with list.remove would not allow.
     */
    private void notifyConnectionSet() {
        Log.d(TAG, "notifyConnectionSet: ");
        for (Iterator<InternetConnectionListener> iterator = mListeners.iterator(); iterator.hasNext(); ) {
            InternetConnectionListener listener = iterator.next();
            listener.onConnected(iterator);
        }
    }

    /**
     * Stores the context first because isNetworkAvailable reads it. Calling register again
     * replaces the context and registers the receiver or callback once more.
     */
    public void register(Context context) {
        mContext = context;
        mShouldSkipFirstNotification = !isNetworkAvailable();
        if (Build.VERSION.SDK_INT < 21) {
            mContext.registerReceiver(mNetworkStateReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else {
            registerConnectivityActionLollipop();
        }
    }

    /**
     * Unregisters whichever mechanism register used for this API level, then drops the context, so
     * isNetworkAvailable needs another register afterwards.
     */
    public void unregister() {
        if (Build.VERSION.SDK_INT < 21) {
            mContext.unregisterReceiver(mNetworkStateReceiver);
        } else {
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.unregisterNetworkCallback(mNetworkCallback);
        }
        mContext = null;
    }

    @TargetApi(21)
    private void registerConnectivityActionLollipop() {
        if (Build.VERSION.SDK_INT >= 21) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Only networks that report the internet capability trigger onAvailable and onLost.
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            connectivityManager.registerNetworkCallback(builder.build(), mNetworkCallback);
        }
    }

    /**
     * Reads mContext, so calling this before register throws NullPointerException. Returns false
     * when there is no active network or the active one is not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Duplicates are rejected by equals, so a listener added twice is notified only once.
     */
    public void addListener(InternetConnectionListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Removes one equal entry; a listener that is not in the list is ignored.
     */
    public void removeListener(InternetConnectionListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }
}
