// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written from this app's calls.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

/**
 * 一次镜头移动：新的中心点和/或缩放级别，为 null 的一项不变
 */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
