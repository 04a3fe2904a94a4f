/*
 * Serializable delivery address with a server id, contact name, phone, province-city, detailed
 * address and a default flag, each reached through a plain getter and setter.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressModel implements Serializable {
    /**
     * A fixed version id keeps earlier serialized instances readable as long as the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    /** 联系人 */
    private String username;
    /** 联系电话 */
    private String phone;
    /** 省市 */
    private String provCity;
    /** 详细地址 */
    private String addreee;
    /** 是否默认地址：1是 0否 */
    private int def;

    public AddressModel() {
        super();
    }

    /**
     * Leaves id and def at 0, so an address built here is not the default address, and its id
     * stays 0 until setId is called.
     */
    public AddressModel(String username, String phone, String provCity, String addreee) {
        super();
        this.username = username;
        this.phone = phone;
        this.provCity = provCity;
        this.addreee = addreee;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvCity() {
        return provCity;
    }

    public void setProvCity(String provCity) {
        this.provCity = provCity;
    }

    public String getAddreee() {
        return addreee;
    }

    public void setAddreee(String addreee) {
        this.addreee = addreee;
    }

    public int getDef() {
        return def;
    }

    public void setDef(int def) {
        this.def = def;
    }
}
