/*
 * Mutable position held in public fields: latitude, longitude, an address string and a name. The
 * no-argument constructor leaves the coordinates at 0.0 and both strings null.
 */
package com.velvavel.epinzhen.model;

/**
 * 地址
 */
public class PositionEntity {
    public double latitude;
    public double longitude;
    public String address;
    public String name;

    public PositionEntity() {
    }

    public PositionEntity(double latitude, double longitude, String address,
                          String name) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.name = name;
    }

}
