/*
 * Data holder for one medical station's detail page, with name, image address, level,
 * introduction, strong departments and evaluations, all null until set. The setters store values
 * without checks and the getters return them as stored.
 */
package com.velvavel.epinzhen.model;

import java.util.List;

/**
 * 医站详情
 */
public class MedicalStationDetailsModel {
    private String name;
    private String img;
    /** 等级 */
    private String level;
    /** 简介 */
    private String introduction;
    /** 擅长科室 */
    private String goodDepartment;
    /** 评价 */
    private List<EvaluateModel> evaluate;

    public MedicalStationDetailsModel() {
        super();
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGoodDepartment() {
        return goodDepartment;
    }

    public void setGoodDepartment(String goodDepartment) {
        this.goodDepartment = goodDepartment;
    }

    public List<EvaluateModel> getEvaluate() {
        return evaluate;
    }

    /**
     * Keeps the caller's own list reference, so later changes to that list are visible through
     * getEvaluate.
     */
    public void setEvaluate(List<EvaluateModel> evaluate) {
        this.evaluate = evaluate;
    }
}
