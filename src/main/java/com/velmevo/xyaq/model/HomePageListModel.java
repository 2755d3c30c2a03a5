/*
 * Holds one home page entry as four strings with plain accessors and no logic or checks.
 */
package com.velmevo.xyaq.model;

/**
 * One home page entry.
 */
public class HomePageListModel {
    private String typeName;
    private String title;
    private String content;
    /**
     * Stored as text, not a date type, so sorting entries by it compares strings and only orders
     * correctly when every value uses one fixed format.
     */
    private String date;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
