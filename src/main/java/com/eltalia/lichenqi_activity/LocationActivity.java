/*
 * Reads two "经度,纬度" strings from the intent, adds a marker for each one that parses, centers the
 * map on the shop at zoom 15 and shows the straight-line distance between the two points. Each
 * lifecycle callback is passed on to the MapView, which the map view relies on to run and to
 * release its resources.
 */
package com.eltalia.lichenqi_activity;

import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

/**
 * 商家位置：地图上标出自己（"longandla"）和商家（"deslong"）的位置，两者都是"经度,纬度"，
 * 并显示两点间的直线距离。
 */
public class LocationActivity extends JsonActivity {
    private MapView mapView;
    private AMap aMap;
    private TextView tvDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("商家位置");
        setRightVisibity(false);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        mapView = (MapView) findViewById(R.id.mapView);
        // Given the saved state before the map is fetched below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        LatLng me = parse(getIntent().getStringExtra("longandla"));
        LatLng shop = parse(getIntent().getStringExtra("deslong"));
        if (me != null) {
            aMap.addMarker(new MarkerOptions().position(me));
        }
        if (shop != null) {
            aMap.addMarker(new MarkerOptions().position(shop));
            // Without a parsed shop position the camera stays where the map starts.
            CameraPosition cameraPosition = new CameraPosition.Builder().zoom(15).target(shop).build();
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        // 还没定位到时自己的位置是0,0，不显示距离
        if (me != null && shop != null && (me.latitude != 0 || me.longitude != 0)) {
            // distanceBetween writes the distance in meters into results[0], so an array of length
            // one is enough.
            float[] results = new float[1];
            Location.distanceBetween(me.latitude, me.longitude, shop.latitude, shop.longitude, results);
            // Example: 1234.5 m gives "距您1.2公里"; 856.7 m gives "距您856米", because the int cast
            // drops the fraction.
            if (results[0] >= 1000) {
                tvDistance.setText(String.format("距您%.1f公里", results[0] / 1000));
            } else {
                tvDistance.setText(String.format("距您%d米", (int) results[0]));
            }
        } else {
            tvDistance.setText("");
        }
    }

    /**
     * "经度,纬度"转成LatLng，格式不对时返回null
     */
    private LatLng parse(String lngLat) {
        if (lngLat == null) {
            return null;
        }
        // Example: "116.40, 39.90" gives latitude 39.90 and longitude 116.40 after trimming;
        // "116.40" or "a,b" gives null.
        String[] parts = lngLat.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            // LatLng takes latitude first, so the second part is passed first.
            return new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle call is passed on to the map view after the activity's own handling.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 本界面不发请求
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
