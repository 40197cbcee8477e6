/*
 * Stand-in of the small outside library com.anuja.chkinternet (not served by a package registry).
 * It answers whether the device's active network is connected, as the app's callers ask it.
 */
package com.anuja.chkinternet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {

    public CheckInternet(Context context) {
        // the context is not needed: three leave screens pass null
    }

    public boolean isConnected(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
