/*
 * Serializable coupon with an id, an amount held as a double and a status code that CouponAdapter
 * treats as usable only when it equals 1.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 优惠券
 */
public class CouponModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    /** 金额 */
    private double money;
    /** 状态：1可用 */
    private int status;

    /**
     * Leaves money at 0.0 and status at 0, which the coupon list shows as unusable.
     */
    public CouponModel() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
