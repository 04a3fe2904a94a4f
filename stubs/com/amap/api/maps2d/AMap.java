// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written from this app's calls.
package com.amap.api.maps2d;

import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图对象：保存加上的标记、设置的监听器和适配器。不画地图。
 * 标记的点击由 {@link #performMarkerClick(Marker)} 送入（没有画出的标记可供点按）；
 * 信息窗显示在 MapView 中，点它即通知 OnInfoWindowClickListener。
 */
public class AMap {
    public interface OnMarkerClickListener {
        /**
         * @return true 表示已处理（本应用总是处理）
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /**
     * 信息窗的视图：getInfoWindow 给出整个窗口（本应用总是给出，不用 getInfoContents）
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();

    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean myLocationEnabled;

    /** 不画定位层，定位来源给出的位置无处可用 */
    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                }
            };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /**
     * 去掉所有标记和信息窗
     */
    public void clear() {
        markers.clear();
        mapView.showInfoWindow(null);
    }

    public List<Marker> getMapScreenMarkers() {
        // Returns a copy of every added marker, not only those on screen as the real AMap does.
        return new ArrayList<Marker>(markers);
    }

    /**
     * 不画地图，镜头无处可移
     */
    public void moveCamera(CameraUpdate update) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * 没有地图要加载，立即通知已加载
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        listener.onMapLoaded();
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /**
     * 不画定位层，样式无处可用
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * 打开定位层时 activate 定位来源，关闭时 deactivate
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            locationSource.activate(myLocationListener);
        } else {
            locationSource.deactivate();
        }
    }

    /**
     * 送入对 marker 的一次点按（供测试调用）：交给 OnMarkerClickListener
     */
    public void performMarkerClick(Marker marker) {
        // The listener's result is ignored here, so returning false does not show the marker's
        // info window as the real AMap's default handling does.
        onMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * 由 Marker.showInfoWindow 调用：用 InfoWindowAdapter 做出信息窗视图并放进 MapView
     */
    public void showInfoWindow(final Marker marker) {
        // With no adapter or a null window this throws here, whereas the real AMap falls back to
        // getInfoContents and then to its own default window.
        View window = infoWindowAdapter.getInfoWindow(marker);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mapView.showInfoWindow(window);
    }
}
