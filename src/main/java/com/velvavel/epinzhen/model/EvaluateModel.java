/*
 * Serializable evaluation record, from which MoreEvaluationAdapter loads head as an image address
 * and shows username, inputtime, score and info without conversion.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 评价
 */
public class EvaluateModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 评价人头像 */
    private String head;
    private String username;
    /** 评价内容 */
    private String info;
    /**
     * Kept as a String and never parsed here, so the date format is whatever the source provided.
     */
    private String inputtime;
    /** 评分 */
    private float score;

    public EvaluateModel() {
        super();
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    /**
     * A float, so fractional ratings such as 4.5 can reach a RatingBar.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
