/*
 * Fetches live weather through the AMap location SDK and publishes it in static fields and to the
 * caller's listener. getCurrentWeather lazily creates one shared instance and calls init, which
 * asks the manager for live weather through an anonymous listener. A successful answer fills all
 * six static fields before the caller's listener is called.
 */
package com.eltalia.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocalWeatherForecast;
import com.amap.api.location.AMapLocalWeatherListener;
import com.amap.api.location.AMapLocalWeatherLive;
import com.amap.api.location.LocationManagerProxy;

public class GetWeatherUtil {
	public static String city;
	public static String weather;
	public static String windDir;
	public static String windPower;
	public static String humidity;
	public static String temp;
	public static GetWeatherUtil mGetWeatherUtil;
	private LocationManagerProxy mLocationManagerProxy;
	
	/**
	 * 使用高德定位服务获取实时天气，调用此方法后，city,weather,windDir,windPower,humidity,temp被赋值。
	 * 
	 * @param allContext
	 * @param listener
	 */
	public static void getCurrentWeather(Context allContext,GetWeatherResultListener listener) {
		if (mGetWeatherUtil == null) {
			mGetWeatherUtil = new GetWeatherUtil();
		}
		mGetWeatherUtil.init(allContext,listener);
	}
	
	public void init(Context allContext, final GetWeatherResultListener listener) {
		// The manager is fetched on every call and replaces the field; nothing here removes or
		// destroys it.
		mLocationManagerProxy = LocationManagerProxy.getInstance(allContext);
		mLocationManagerProxy.requestWeatherUpdates(
			    LocationManagerProxy.WEATHER_TYPE_LIVE, new AMapLocalWeatherListener(){
			    	
			        @Override
			        public void onWeatherForecaseSearched(
			                            AMapLocalWeatherForecast aMapLocalWeatherForecast) {
			        }
			        @Override
			        public void onWeatherLiveSearched(AMapLocalWeatherLive aMapLocalWeatherLive) {
			            // Only a non-null result with error code 0 updates the fields; for any
			            // other result the caller's listener is not called.
			            if (aMapLocalWeatherLive != null
			                    && aMapLocalWeatherLive.getAMapException().getErrorCode() == 0) {
			                // 获取高德返回的信息
			            	city = aMapLocalWeatherLive.getCity();
			            	weather = aMapLocalWeatherLive.getWeather();
			            	windDir = aMapLocalWeatherLive.getWindDir();
			            	windPower = aMapLocalWeatherLive.getWindPower();
			            	humidity = aMapLocalWeatherLive.getHumidity();
			            	temp  =aMapLocalWeatherLive.getTemperature();
			                Log.i("ssss",city + weather + windDir + windPower + humidity + temp);
			                // Called after all six fields are set, so the listener can read them.
			                listener.onGetWeatherResult(aMapLocalWeatherLive);
			            }
			        }
				});
	}
	
	public interface GetWeatherResultListener
	{
		public void onGetWeatherResult(AMapLocalWeatherLive weatherLive);
	}
}
