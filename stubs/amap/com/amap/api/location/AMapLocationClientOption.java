// Stand-in for the AMap location SDK 2.x (com.amap.api.location): the settings of a location client.
package com.amap.api.location;

/**
 * Chained setters store the location settings; the mode enum has only Hight_Accuracy, unlike the
 * AMap SDK, which also offers Battery_Saving and Device_Sensors.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    boolean onceLocationLatest;
    boolean needAddress = true;
    long interval = 2000;
    long httpTimeOut = 30000;
    boolean locationCacheEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean b) {
        this.onceLocation = b;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean b) {
        this.onceLocationLatest = b;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean b) {
        this.needAddress = b;
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long millis) {
        this.httpTimeOut = millis;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean b) {
        this.locationCacheEnable = b;
        return this;
    }
}
