/*
 * On each received broadcast, checks current connectivity through AppUtils.isOnline and passes the
 * result to the one static listener if one is set; with no listener set, the result is only
 * logged.
 */
package com.pelronix.tkrototherm.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelronix.tkrototherm.apputil.AppUtils;

/**
 * Receives the connectivity broadcasts (registered in the manifest) and tells the listener set
 * through MyApplication.setConnectivityListener whether the device is connected now.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public static final String MODULE = "ConnectivityReceiver";
    public static String TAG = "";

    /**
     * Static, so every receiver instance shares one listener, and assigning a new one replaces the
     * previous one.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    public ConnectivityReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TAG is a shared static, so each call overwrites it before logging.
        TAG = "onReceive";
        boolean isConnected = AppUtils.isOnline(context);
        Log.d(MODULE, TAG + " isConnected : " + isConnected);
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
