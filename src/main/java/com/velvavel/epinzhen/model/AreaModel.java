/*
 * A three-level region tree of AreaModel nodes, in which a province's city list holds cities and
 * each city's area list holds districts.
 */
package com.velvavel.epinzhen.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区（省、市、区县）
 */
public class AreaModel {
    private String name;
    /** 省下的城市 */
    private List<AreaModel> city = new ArrayList<AreaModel>();
    /** 城市下的区县 */
    private List<AreaModel> area = new ArrayList<AreaModel>();

    public AreaModel() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaModel> getCity() {
        return city;
    }

    /**
     * Replaces the list reference, and passing null undoes the empty default, so getCity can then
     * return null.
     */
    public void setCity(List<AreaModel> city) {
        this.city = city;
    }

    public List<AreaModel> getArea() {
        return area;
    }

    public void setArea(List<AreaModel> area) {
        this.area = area;
    }
}
