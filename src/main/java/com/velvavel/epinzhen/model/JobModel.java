/*
 * Occupation tree node with a name and a child list of sub-occupations that starts empty rather
 * than null.
 */
package com.velvavel.epinzhen.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业
 */
public class JobModel {
    private String name;
    private List<JobModel> child = new ArrayList<JobModel>();

    public JobModel() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<JobModel> getChild() {
        return child;
    }

    /**
     * Replaces the list reference, and null makes getChild return null.
     */
    public void setChild(List<JobModel> child) {
        this.child = child;
    }
}
