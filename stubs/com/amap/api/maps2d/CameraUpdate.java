// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written from this app's calls.
package com.amap.api.maps2d;

/**
 * 一次镜头移动；不画地图，所以不必记下移到哪里
 */
public final class CameraUpdate {
    CameraUpdate() {
    }
}
