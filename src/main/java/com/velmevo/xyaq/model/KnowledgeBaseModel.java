/*
 * Data holder pairing one AllCategoryModel with a list of KBContentModel entries; both fields stay
 * null until set and are stored by reference.
 */
package com.velmevo.xyaq.model;

import java.util.List;

/**
 * 知识库model
 */
public class KnowledgeBaseModel {
    private AllCategoryModel classres;
    private List<KBContentModel> kbmres;

    public AllCategoryModel getClassres() {
        return classres;
    }

    public void setClassres(AllCategoryModel classres) {
        this.classres = classres;
    }

    public List<KBContentModel> getKbmres() {
        return kbmres;
    }

    public void setKbmres(List<KBContentModel> kbmres) {
        this.kbmres = kbmres;
    }
}
