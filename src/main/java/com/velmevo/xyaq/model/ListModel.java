/*
 * Holds five strings for one sample list entry; the class offers only setters and does no
 * checking.
 */
package com.velmevo.xyaq.model;

/**
 * One sample entry of CollectionActivity.
 */
public class ListModel {
    private String title;
    private String date;
    private String typeName;
    /**
     * The tag is free text kept apart from typeName; neither is checked.
     */
    private String tag;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
