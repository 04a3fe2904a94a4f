// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written from this app's calls.
package com.amap.api.maps2d;

import android.location.Location;

/**
 * 定位来源：地图打开定位层时 activate，关闭时 deactivate
 */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /**
     * 定位来源把新位置交给地图
     */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
