/*
 * Serializable bean for an order's details. It holds a creation time string, a department, a
 * title, an integer status, a user id and an order number, plus yzid, yzname, yzimg and an integer
 * type. Each field has a plain getter and setter with no validation, so instances can be filled
 * field by field and passed between screens.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 订单详情
 * 
 * 
 */
public class OrderDetailModel implements Serializable{
    /**
     * With a fixed version id, an instance serialized with a different field set still
     * deserializes. Unknown fields are skipped and missing ones take their defaults.
     */
    private static final long serialVersionUID = 1L;
    private String cztime;
    private String department;
    private String title;
    /**
     * No range check is made here; any integer is stored as it is.
     */
    private int status;
	private int userid;
    private String orderno;
	private int yzid;
	private String yzname;
	private int type;
	private String yzimg;
	
	
	
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getYzimg() {
		return yzimg;
	}
	public void setYzimg(String yzimg) {
		this.yzimg = yzimg;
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
	public String getCztime() {
		return cztime;
	}
	public void setCztime(String cztime) {
		this.cztime = cztime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
    
    
}
