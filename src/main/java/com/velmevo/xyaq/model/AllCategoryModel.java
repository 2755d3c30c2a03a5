/*
 * Plain data holder for three lists of CategoryModel entries, each reached through a matching
 * getter and setter; it adds no logic, so any list may be null until set.
 */
package com.velmevo.xyaq.model;

import java.util.List;

public class AllCategoryModel {
    /**
     * Lists passed to the setters are kept by reference, not copied.
     */
    private List<CategoryModel> cidselect;
    private List<CategoryModel> gidselect;
    private List<CategoryModel> midselect;

    public List<CategoryModel> getCidselect() {
        return cidselect;
    }

    public void setCidselect(List<CategoryModel> cidselect) {
        this.cidselect = cidselect;
    }

    public List<CategoryModel> getGidselect() {
        return gidselect;
    }

    public void setGidselect(List<CategoryModel> gidselect) {
        this.gidselect = gidselect;
    }

    public List<CategoryModel> getMidselect() {
        return midselect;
    }

    public void setMidselect(List<CategoryModel> midselect) {
        this.midselect = midselect;
    }
}
