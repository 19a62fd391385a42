// Stand-in for the AMap location SDK 2.x (com.amap.api.location): there is no location service
// here, so each startLocation answers once, on the main thread, with an AMapLocation whose
// errorCode is ERROR_CODE_NO_FIX (no fix), unless the device's position has been set with
// setDevicePosition (a run or test standing in for the device's GPS): then the answer is that fix.
// Like the SDK, it answers ERROR_CODE_NO_PERMISSION (12) when the app holds no location permission.
// stopLocation/onDestroy drop an answer not yet given.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static volatile double[] devicePosition;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option;
    private AMapLocationListener listener;

    private final Runnable answer = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                double[] p = devicePosition;
                if (!permitted()) {
                    listener.onLocationChanged(AMapLocation.noPermission());
                } else {
                    listener.onLocationChanged(p == null ? AMapLocation.noFix() : AMapLocation.fix(p[0], p[1]));
                }
            }
        }
    };

    /** Sets where the device is (null, null: no position, the default). */
    public static void setDevicePosition(Double latitude, Double longitude) {
        devicePosition = latitude == null || longitude == null ? null : new double[]{latitude, longitude};
    }

    private final Context context;

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    private boolean permitted() {
        return context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(answer);
        handler.post(answer);
    }

    public void stopLocation() {
        handler.removeCallbacks(answer);
    }

    public void onDestroy() {
        handler.removeCallbacks(answer);
        listener = null;
    }
}
