// Stand-in for the AMap location SDK 1.x (com.amap.api.location): there is no location service
// here. A location request is kept but never answered (no fix is reported); a live weather request
// is answered once, on the main thread, with an error (no location, so no weather).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    public static final int WEATHER_TYPE_LIVE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private boolean gpsEnable;

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void requestWeatherUpdates(int weatherType, final AMapLocalWeatherListener listener) {
        if (listener == null || weatherType != WEATHER_TYPE_LIVE) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWeatherLiveSearched(new AMapLocalWeatherLive(
                        new AMapException(AMapLocation.ERROR_CODE_NO_FIX, "定位失败，无法获取天气")));
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
