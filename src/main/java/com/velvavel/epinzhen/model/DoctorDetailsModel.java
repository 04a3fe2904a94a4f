/*
 * Plain data holder for one doctor's details: head image address, username, department, title,
 * hospital, specialities, education, research results and a list of evaluations. Each field is
 * written and read through its own setter and getter with no checks, and every field starts as
 * null.
 */
package com.velvavel.epinzhen.model;

import java.util.List;

/**
 * 医生详情
 */
public class DoctorDetailsModel {
    /** 头像 */
    private String headImg;
    private String username;
    private String department;
    /** 职称 */
    private String title;
    private String hospital;
    /** 擅长 */
    private String good;
    /** 教育背景 */
    private String education;
    /** 研究成果 */
    private String learningResult;
    /** 评价 */
    private List<EvaluateModel> evaluate;

    public DoctorDetailsModel() {
        super();
    }

    /**
     * Returns the head image address exactly as it was set, which may be null.
     */
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getLearningResult() {
        return learningResult;
    }

    public void setLearningResult(String learningResult) {
        this.learningResult = learningResult;
    }

    /**
     * Unlike the tree models, this list has no default value, so this returns null until
     * setEvaluate runs; otherwise it returns the stored list itself, and changes made by the
     * caller alter this model.
     */
    public List<EvaluateModel> getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(List<EvaluateModel> evaluate) {
        this.evaluate = evaluate;
    }
}
