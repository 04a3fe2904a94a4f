/*
 * Department tree node in which a first-level department keeps its second-level departments in
 * child, a list that starts empty.
 */
package com.velvavel.epinzhen.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室
 */
public class DepartmentModel {
    private String name;
    /** 二级科室 */
    private List<DepartmentModel> child = new ArrayList<DepartmentModel>();

    public DepartmentModel() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DepartmentModel> getChild() {
        return child;
    }

    /**
     * Replaces the list reference, and null here makes getChild return null.
     */
    public void setChild(List<DepartmentModel> child) {
        this.child = child;
    }
}
