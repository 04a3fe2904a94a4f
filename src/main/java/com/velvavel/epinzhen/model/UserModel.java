/*
 * User profile with an id, username, mobile, head image, sex code, age, area and job, each written
 * and read through a plain getter and setter with no checks.
 */
package com.velvavel.epinzhen.model;

/**
 * 用户信息，保存在com.velvavel.epinzhen.user
 */
public class UserModel {
    /**
     * The id is a String, so code that needs a number must parse it.
     */
    private String id;
    /** 昵称 */
    private String username;
    private String mobile;
    /** 头像 */
    private String head;
    /** 性别：0未知 1男 2女 */
    private int sex;
    /** 生日 */
    private String age;
    /** 地区 */
    private String area;
    /** 职业 */
    private String job;

    public UserModel() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * Returns 0, meaning unknown, until set, because int fields default to 0.
     */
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

    /**
     * Stored as text, not as an AreaModel node.
     */
    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Stored as text, not as a JobModel node.
     */
    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
