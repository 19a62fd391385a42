/*
 * Reply body carrying a user id and a coordinate pair. The coordinates are kept as strings, so no
 * parsing or range check happens here.
 */
package com.eltalia.netty;

/**
 * 100 位置请求的应答包体：用户 id 与经纬度。
 */
public class NearbyData {
    private String uid;
    private String longitude;
    private String latitude;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
