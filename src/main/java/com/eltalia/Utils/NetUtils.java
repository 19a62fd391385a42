/*
 * Static helpers over Android system services: one turns the Wi-Fi connection's integer IPv4
 * address into dotted text, and the other two each ask ConnectivityManager on their own whether
 * there is an active network.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetUtils {
	public static String getLocalAddress(Context context) {
		WifiInfo info = ((WifiManager) context
				.getSystemService("wifi")).getConnectionInfo();
		int ipAddr;
		if (info != null)
			ipAddr = info.getIpAddress();
		else
			ipAddr = 0;
		StringBuffer ipBuffer = new StringBuffer();
		ipBuffer.append(0xFF & ipAddr).append('.');
		ipAddr >>>= 8;
		ipBuffer.append(0xFF & ipAddr).append('.');
		ipAddr >>>= 8;
		ipBuffer.append(0xFF & ipAddr).append('.');
		ipAddr >>>= 8;
		ipBuffer.append(0xFF & ipAddr);

		return ipBuffer.toString();
	}

	/**
	 * 检测网络是否可用
	 */
	public static boolean isConnected(Context mContext) {
		boolean bConnected = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null) {
			NetworkInfo networkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// A null active network means no network at all and counts as not connected.
			bConnected = networkInfo == null ? false : networkInfo.isConnected();
		}
		if (bConnected) {
			Log.d("NetUtils", "Network is connected.");
		}
		return bConnected;
	}

	/**
	 * 检测网络连接
	 */
	public static boolean isNetConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// This asks only whether the network is available, not whether it is connected as
		// isConnected does.
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}
}
