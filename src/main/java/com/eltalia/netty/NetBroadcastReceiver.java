/*
 * On each connectivity broadcast, finds out what the active network is and passes one of three
 * constants to the listener in the static MainActivity.evevt. If that field is null, the change is
 * dropped. getNetWorkState does the classification, and onNetChange is the only place its result
 * goes.
 */
package com.eltalia.netty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltalia.Ui.Main.activity.main.MainActivity;

/**
 * 网络变化广播（android.net.conn.CONNECTIVITY_CHANGE）：把网络状态交给 MainActivity.evevt。
 * 状态：-1 无网络，0 移动网络，1 wifi。
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netMobile = getNetWorkState(context);
            // The static field is read once into a local variable, so the null check and the call
            // use the same reference.
            NetEvevt evevt = MainActivity.evevt;
            if (evevt != null) {
                evevt.onNetChange(netMobile);
            }
        }
    }

    private static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is handled the same way as having no active network.
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }

    /**
     * 网络状态变化回调。
     */
    public interface NetEvevt {
        /**
         * From this receiver, netMobile is always -1, 0 or 1.
         */
        void onNetChange(int netMobile);
    }
}
