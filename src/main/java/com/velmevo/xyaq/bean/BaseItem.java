package com.velmevo.xyaq.bean;

/**
 * One choice of a hazard category or urgency level: the id sent to the server and the title shown.
 */
public class BaseItem {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
