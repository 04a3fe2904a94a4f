/*
 * Serializable summary of a nearby medical station, holding an id, name, image address, float
 * score and coordinates.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 附近的医站
 */
public class MedicalStationModel implements Serializable {
    /**
     * A fixed version id for serialization compatibility.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String img;
    /** 评分 */
    private float score;
    /**
     * Both coordinates default to 0.0 when unset, and because that is a valid position, an unset
     * location cannot be told apart from 0,0 by its value alone.
     */
    private double lat;
    private double lng;

    public MedicalStationModel() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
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
