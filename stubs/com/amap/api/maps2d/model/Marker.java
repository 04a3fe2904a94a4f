// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d), written from this app's calls.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

/**
 * 地图上的标记：保存添加时的参数和调用方附加的对象
 */
public final class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    /**
     * Fixed at the position given when added; AMap's Marker returns the current one, which
     * dragging or setPosition moves.
     */
    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    /**
     * 在地图上显示本标记的信息窗（同一时间只显示一个）
     */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
