// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): a marker placed on the map.
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
