/*
 * A payment option made of id, name, description, code and index, plus a public selected flag that
 * starts out false. Both constructors leave the flag unselected.
 */
package com.velvavel.epinzhen.model;

/**
 * 支付方式
 * 
 * 
 */
public class PaymentMethodModel {
	/**选中的标记**/
	public boolean selected =false;
	/**
	 * Two type constants that nothing in this class reads.
	 */
	public static final int TYPE_ONE=1;
	public static final int TYPE_TWO=2;
	private int id;
	private String name;
	private String description;
	private String code;
	private int index;
	
	public PaymentMethodModel() {
	}
	
	/**
	 * Sets only id, name and description; code stays null and index stays 0.
	 */
	public PaymentMethodModel(int id, String name, String description) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	
}
