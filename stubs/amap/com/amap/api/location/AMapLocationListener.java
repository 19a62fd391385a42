// Stand-in for the AMap location SDK (com.amap.api.location): receives location answers. The
// 2.x API calls only onLocationChanged(AMapLocation); the other methods are the 1.x ones.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);

    default void onLocationChanged(Location location) {
    }

    default void onStatusChanged(String provider, int status, Bundle extras) {
    }

    default void onProviderEnabled(String provider) {
    }

    default void onProviderDisabled(String provider) {
    }
}
