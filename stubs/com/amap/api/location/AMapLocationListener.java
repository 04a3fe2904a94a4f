// Stand-in for the AMap location SDK (com.amap.api.location), written from this app's calls.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * 接收 LocationManagerProxy 的定位结果；Android 的定位提供者事件也转给它
 */
public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
