/*
 * A filter choice with an int id, a name and a childSort list of the same type, so choices form a
 * tree of any depth; childSort stays null unless set.
 */
package com.velmevo.xyaq.bean;

import java.util.List;

/**
 * One filter choice, with its sub-choices.
 */
public class SortBean {
    private int id;
    private String name;
    private List<SortBean> childSort;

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

    public List<SortBean> getChildSort() {
        return childSort;
    }

    public void setChildSort(List<SortBean> childSort) {
        this.childSort = childSort;
    }
}
