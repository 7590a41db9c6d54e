/*
 * Connectivity-change receiver left abstract for the caller's onReceive; getIntentFilter builds a
 * new filter on CONNECTIVITY_ACTION for registering it.
 */
package com.valtavik.fast.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络变化广播接收器，onReceive 由使用者实现
 */
public abstract class ConnectivityReceiver extends BroadcastReceiver {

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }
}
