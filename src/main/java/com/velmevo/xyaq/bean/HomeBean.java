/*
 * Holds one home section: a title, an int type and its list of HomeListBean entries; the list is
 * stored and returned as given, not copied.
 */
package com.velmevo.xyaq.bean;

import java.util.List;

/**
 * One home section: its title, type and entries.
 */
public class HomeBean {
    private String title;
    private int type;
    private List<HomeListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<HomeListBean> getList() {
        return list;
    }

    public void setList(List<HomeListBean> list) {
        this.list = list;
    }
}
