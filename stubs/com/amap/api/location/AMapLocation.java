// Stand-in for the AMap location SDK (com.amap.api.location), written from this app's calls.
package com.amap.api.location;

import android.location.Location;

/**
 * 一次定位结果：位置本身加上地址、城市和错误信息
 */
public class AMapLocation extends Location {
    private final String address;
    private final String city;
    private final AMapLocException aMapException;

    AMapLocation(Location fix, String address, String city, AMapLocException aMapException) {
        super(fix);
        this.address = address;
        this.city = city;
        this.aMapException = aMapException;
    }

    /** 地址，查不到时为空串 */
    public String getAddress() {
        return address;
    }

    /** 城市，查不到时为 null */
    public String getCity() {
        return city;
    }

    public AMapLocException getAMapException() {
        return aMapException;
    }
}
