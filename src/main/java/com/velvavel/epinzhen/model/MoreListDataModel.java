/*
 * Holds one row of a list: an id, a display name, a class to open and a count. Each value is set
 * through the constructor or a setter.
 */
package com.velvavel.epinzhen.model;

/**
 * 更多界面的列表项对象
 * 
 * 
 */
public class MoreListDataModel {
	private int id;
	private String name;
	private Class<?> targetClass;
	private int count;

	/**
	 * Three type constants that nothing in this class reads.
	 */
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;

	public MoreListDataModel(int id, String name, Class<?> targetClass, int count) {
		super();
		this.id = id;
		this.name = name;
		this.targetClass = targetClass;
		this.count = count;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Never returns null; a null name is read as an empty string.
	 */
	public String getName() {
		return name==null?"":name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
