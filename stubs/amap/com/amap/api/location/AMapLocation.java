// Stand-in for the AMap location SDK (com.amap.api.location): a location answer. An errorCode
// other than 0 means there is no fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** errorCode of an answer without a fix: no location service on this device. */
    public static final int ERROR_CODE_NO_FIX = 4;
    /** errorCode when the app holds no location permission. */
    public static final int ERROR_CODE_NO_PERMISSION = 12;

    private int errorCode;
    private String errorInfo = "success";
    private String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    static AMapLocation noFix() {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = ERROR_CODE_NO_FIX;
        location.errorInfo = "定位失败：没有可用的定位服务";
        return location;
    }

    static AMapLocation noPermission() {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = ERROR_CODE_NO_PERMISSION;
        location.errorInfo = "定位失败：缺少定位权限";
        return location;
    }

    static AMapLocation fix(double latitude, double longitude) {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }
}
