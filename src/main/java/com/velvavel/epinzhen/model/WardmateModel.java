/*
 * Plain serializable data holder for one nearby fellow patient. It keeps a name, head, sex code,
 * age, job and area as text, plus a latitude and longitude, each with a getter and setter that do
 * no checks.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 附近的病友
 */
public class WardmateModel implements Serializable {
    /**
     * Keeping this fixed lets instances serialized earlier still be read after fields are added,
     * as long as existing field types stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String username;
    private String head;
    /** 性别：0未知 1男 2女 */
    private int sex;
    private String age;
    private String job;
    private String area;
    /**
     * Both coordinates default to 0.0 when never set, so a real position of 0,0 cannot be told
     * apart from a missing one.
     */
    private double lat;
    private double lng;

    public WardmateModel() {
        super();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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
}
