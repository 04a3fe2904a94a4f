// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written from this app's calls.
package com.amap.api.maps2d.model;

/**
 * 经纬度范围
 */
public class LatLngBounds {

    /**
     * 逐点扩大范围；不画地图，所以不必算出范围
     */
    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }
    }
}
