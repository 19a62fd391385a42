/*
 * Requests the device location through the AMap location SDK and reports it to callers. Every
 * getCurrentAddr call goes through one shared instance, whose init registers a new listener on a
 * single shared LocationManagerProxy. Each non-null fix writes the static address, lat and lng,
 * calls the caller's listener, then unregisters that listener and decrements the pending count.
 * The manager is destroyed and dropped only when the count reaches zero.
 */
package com.eltalia.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

public class GetAddrUtil {

	public static String address;
	public static Double lat;
	public static Double lng;
	public static GetAddrUtil mGetAddrUtil;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Requests started but not yet answered with a non-null fix; shared by all listeners.
	 */
	private int mPendingRequests;

	/**
	 * 使用高德定位服务，获取地址及LatLng，调用此方法后，address,lat,lng被赋值。
	 * 
	 * @param allContext
	 * @param listener
	 */
	public static void getCurrentAddr(Context allContext,GetAddrResultListener listener) {
		// One shared instance. Its manager serves every pending request and is destroyed when
		// the last of them has reported.
		if (mGetAddrUtil == null) {
			mGetAddrUtil = new GetAddrUtil();
		}
		mGetAddrUtil.init(allContext,listener);
	}

	public void init(Context allContext,final GetAddrResultListener listener) {

		// Created lazily and reused while requests are pending; reset to null when the last one
		// finishes.
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(allContext);
		}
		mLocationManagerProxy.setGpsEnable(true);
		// Counted before the request, so the decrement in destroyLocManager balances it.
		mPendingRequests++;
		mLocationManagerProxy.requestLocationData(
				LocationProviderProxy.AMapNetwork, -1, 15, new AMapLocationListener() {

					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
						Log.e("onStatusChanged", "onStatusChanged");
					}

					@Override
					public void onProviderEnabled(String provider) {
						Log.e("onProviderEnabled", "onProviderEnabled");
					}

					@Override
					public void onProviderDisabled(String provider) {
						Log.e("onProviderDisabled", "onProviderDisabled");
					}

					@Override
					public void onLocationChanged(Location location) {
						Log.e("onLocationChanged", "Location");
					}

					@Override
					public void onLocationChanged(AMapLocation location) {
						// A null fix is ignored: the listener stays registered and the count is
						// not decremented.
						if (location != null) {
							// The statics are set before the callback, so the listener can read
							// them as well as the location.
							address = location.getAddress();
							lat = location.getLatitude();
							lng = location.getLongitude();
							listener.onGetAddrResult(location);
							Log.i("location", address+",定位成功");
							destroyLocManager();
						}
					}
					
					/**
					 * 销毁定位
					 */
					public void destroyLocManager() {
						if (mLocationManagerProxy != null) {
							mLocationManagerProxy.removeUpdates(this);
							// E.g. two overlapping calls: the first fix takes the count from 2 to
							// 1 and keeps the manager; the second takes it to 0 and destroys it.
							if (--mPendingRequests == 0) {
								mLocationManagerProxy.destroy();
								mLocationManagerProxy = null;
							}
						}
					}

				});
	}
	
	public interface GetAddrResultListener
	{
		public void onGetAddrResult(AMapLocation location);
	}
}
