/*
 * Holds one system message's text and time as plain strings, both null until set.
 */
package com.velvavel.epinzhen.model;

/**
 * 系统消息
 */
public class SystemMessageModel {
    /** 内容 */
    private String info;
    /** 时间 */
    private String inputtime;

    public SystemMessageModel() {
        super();
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * The time is never parsed and stays in whatever form it was set.
     */
    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }
}
