// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written from this app's calls.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

/**
 * 地图视图：不画地图，只持有一个 AMap，并把当前信息窗作为子视图显示在中间
 */
public class MapView extends FrameLayout {
    private static final String KEY_CAMERA_LAT = "map_camera_lat";
    private static final String KEY_CAMERA_LNG = "map_camera_lng";
    private static final String KEY_CAMERA_ZOOM = "map_camera_zoom";

    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /**
     * 恢复 onSaveInstanceState 存下的镜头
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CAMERA_LAT)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(KEY_CAMERA_LAT),
                    savedInstanceState.getDouble(KEY_CAMERA_LNG));
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(target,
                    savedInstanceState.getFloat(KEY_CAMERA_ZOOM)));
        }
    }

    /** 没有瓦片和绘制线程，无需恢复 */
    public void onResume() {
    }

    /** 没有瓦片和绘制线程，无需暂停 */
    public void onPause() {
    }

    /**
     * 关闭定位层（停用定位来源），去掉标记和信息窗
     */
    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
            map.clear();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map == null || outState == null) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        if (camera.target != null) {
            outState.putDouble(KEY_CAMERA_LAT, camera.target.latitude);
            outState.putDouble(KEY_CAMERA_LNG, camera.target.longitude);
            outState.putFloat(KEY_CAMERA_ZOOM, camera.zoom);
        }
    }

    void showInfoWindow(View window) {
        removeAllViews();
        if (window != null) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
        }
    }
}
