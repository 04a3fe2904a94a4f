// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written from this app's calls.
package com.amap.api.maps2d.model;

/**
 * 标记等所用的图标；不画地图，所以不必记下图片
 */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
