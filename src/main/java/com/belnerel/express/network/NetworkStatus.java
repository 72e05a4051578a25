/*
 * Keeps one instance holding the application context and checks the active network on each
 * isOnline call, caching nothing.
 */
package com.belnerel.express.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a connected network. One instance per process.
 */
public class NetworkStatus {
    private static NetworkStatus instance;
    private final Context context;

    private NetworkStatus(Context context) {
        // Holds the application context, so the singleton never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create one instance. Later calls ignore their
     * context.
     */
    public static synchronized NetworkStatus getInstance(Context context) {
        if (instance == null) instance = new NetworkStatus(context);
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No ConnectivityManager or no active network gives false.
        return info != null && info.isConnected();
    }
}
