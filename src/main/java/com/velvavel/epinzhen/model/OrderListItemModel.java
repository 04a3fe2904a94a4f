/*
 * Serializable order record carrying the visit type, state codes, location, price, station and
 * doctor data, and two time strings. OrderListAdapter reads type, isjiedan, status, department,
 * cztime and jzdate, and the other fields only pass through their getters and setters here.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 订单
 */
public class OrderListItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 订单号 */
    private String orderno;
    /** 就诊方式：1门诊 2出诊 3电话 */
    private int type;
    /** 订单状态 */
    private int status;
    /** 是否已接单：1是 */
    private int isjiedan;
    /** 医生职称 */
    private String title;
    /** 科室 */
    private String department;
    /** 就诊地址 */
    private String address;
    private double lat;
    private double lng;
    /** 费用 */
    private double price;
    /** 医站id */
    private int yzid;
    /** 医站名称 */
    private String yzname;
    /** 医站图片 */
    private String yzimg;
    /**
     * Held as a String, unlike yzid, which is an int.
     */
    private String doctorid;
    private String doctorname;
    /** 出诊时间 */
    private String cztime;
    /** 就诊日期 */
    private String jzdate;

    public OrderListItemModel() {
        super();
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * OrderListAdapter uses this only when isjiedan is 1, mapping values 1 to 5 to labels and
     * showing nothing for any other value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * OrderListAdapter treats any value other than 1, including the default 0, as not yet taken.
     */
    public int getIsjiedan() {
        return isjiedan;
    }

    public void setIsjiedan(int isjiedan) {
        this.isjiedan = isjiedan;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * A double, so an amount such as 0.1 is held as an approximate binary value, and how it looks
     * depends on the formatting applied when it is shown.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getYzid() {
        return yzid;
    }

    public void setYzid(int yzid) {
        this.yzid = yzid;
    }

    public String getYzname() {
        return yzname;
    }

    public void setYzname(String yzname) {
        this.yzname = yzname;
    }

    public void setYzimg(String yzimg) {
        this.yzimg = yzimg;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public void setDoctorname(String doctorname) {
        this.doctorname = doctorname;
    }

    /**
     * Shown as the row date only for orders that have been taken.
     */
    public String getCztime() {
        return cztime;
    }

    public void setCztime(String cztime) {
        this.cztime = cztime;
    }

    /**
     * Shown as the row date while the order has not yet been taken.
     */
    public String getJzdate() {
        return jzdate;
    }

    public void setJzdate(String jzdate) {
        this.jzdate = jzdate;
    }
}
