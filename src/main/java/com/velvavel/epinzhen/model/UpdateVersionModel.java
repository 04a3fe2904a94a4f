/*
 * Serializable description of an available app version. It holds a forceUpdate flag stored as an
 * int, an integer version code, a version name, and file, input-time and info strings. Each field
 * has a plain getter and setter.
 */
package com.velvavel.epinzhen.model;

import java.io.Serializable;

/**
 * 版本升级
 * 
 * 
 */
public class UpdateVersionModel implements Serializable{
    /**
     * Keeps serialized instances compatible as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as an int; this class assigns no meaning to its values.
     */
    private int forceUpdate;
    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    private int versioncode;
    
    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    private String versionname;
    private String file;
    /**
     * The time is kept as raw text and is not parsed here.
     */
    private String inputtime; 
    private String info;

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
    
    
}
