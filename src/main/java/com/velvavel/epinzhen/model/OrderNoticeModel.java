/*
 * Serializable bean for an order notice. It holds a creation time, a user name, a head value, a
 * hotpital field, a department, a doctor count, a title, a doctor id and an integer status. Every
 * field has a plain getter and setter, so the object can be filled one property at a time and
 * carried between components.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 订单通知
 * 
 * 
 */
public class OrderNoticeModel implements Serializable{
    /**
     * Keeps serialized instances compatible as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String cztime;
    private String username;
    private String head;
    /**
     * The property name is hotpital, matching its getter and setter, so any mapping by property
     * name uses that spelling.
     */
    private String hotpital;
    private String department;
    /**
     * doctorcount is an int while doctorid is kept as a String.
     */
    private int doctorcount;
    private String title;
    private String doctorid;
    private int status;
    public String getCztime() {
        return cztime;
    }
    public void setCztime(String cztime) {
        this.cztime = cztime;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getHotpital() {
        return hotpital;
    }
    public void setHotpital(String hotpital) {
        this.hotpital = hotpital;
    }
    public String getDepartment() {
        return department;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getDoctorid() {
        return doctorid;
    }
    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }
    public String getHead() {
        return head;
    }
    public void setHead(String head) {
        this.head = head;
    }
    public int getDoctorcount() {
        return doctorcount;
    }
    public void setDoctorcount(int doctorcount) {
        this.doctorcount = doctorcount;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    
}
