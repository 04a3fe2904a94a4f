/*
 * Serializable pair of a dayMoth string and a price string. The price is kept as text, so any
 * arithmetic needs the caller to parse it first. The no-argument constructor leaves both fields
 * null.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 预约医真的价格对象
 * 
 * 
 */
public class PriceModel implements Serializable{
    private static final long serialVersionUID = 1L;
    private String dayMoth;
    private String price;
    
    public PriceModel() {
        super();
    }
    public PriceModel(String dayMoth, String price) {
        super();
        this.dayMoth = dayMoth;
        this.price = price;
    }
    public String getDayMoth() {
        return dayMoth;
    }
    public void setDayMoth(String dayMoth) {
        this.dayMoth = dayMoth;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    
}
