/*
 * Shows an order's state above a 2D map, with a back button in the title bar. onCreate inflates
 * the layout, injects the views and passes the saved state to the MapView. initViews then sets the
 * click listeners, configures the map and starts location requests. The lifecycle overrides
 * forward resume, pause, save and destroy to the MapView, and onDestroy also stops and releases
 * the location manager. Tapping the order state opens OrderDetailsActivity and closes this screen;
 * the location and map-loaded callbacks have empty bodies.
 */
package com.velvavel.epinzhen.order;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.velvavel.epinzhen.R;
import com.velvavel.epinzhen.base.ActivityBase;

public class OrderMapDetailsActivity extends ActivityBase implements View.OnClickListener,
        AMapLocationListener, AMap.OnMapLoadedListener {

    @InjectView(R.id.tv_order_state)
    TextView tvOrderState;

    @InjectView(R.id.map_view)
    MapView mapView;
    private AMap map;
    private UiSettings uiSettings;
    private LocationManagerProxy locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_map_detials);
        // The injected fields stay null until this call, so it must come before any use of mapView
        // or tvOrderState.
        ButterKnife.inject(this);
        // The MapView needs its own onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        tvOrderState.setOnClickListener(this);
        initTitleBar();
        initLocation();
    }

    private void initLocation() {
        // The map is set up first so that map is non-null when the loaded listener is attached
        // below.
        initMap();
        locationManager = LocationManagerProxy.getInstance(this);
        // Asks the "lbs" provider for updates with a minimum interval of 2000 and a minimum
        // distance of 10, delivered to this activity's listener methods.
        locationManager.requestLocationData("lbs", 2000, 10, this);
        map.setOnMapLoadedListener(this);
    }

    private void initMap() {
        // An existing map handle is kept, but the zoom and scale settings are applied again on
        // each call.
        if (map == null){
            map = mapView.getMap();
        }
        uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);    // 设置显示加减号的按钮
        uiSettings.setScaleControlsEnabled(true);    // 设置显示比例尺
    }

    private void initTitleBar() {
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(R.string.order_waiting);
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ivLeft.setImageResource(R.drawable.icon_back);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_state:
                startActivity(new Intent(this, OrderDetailsActivity.class));
                // Closing this screen means going back from the details does not return here.
                finish();
                break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // 停止定位
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }
}
