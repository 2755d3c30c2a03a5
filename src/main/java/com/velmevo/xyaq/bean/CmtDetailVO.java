/*
 * Holds one article comment: name, time and comment text as strings, plus a headimg value that can
 * be set but has no getter.
 */
package com.velmevo.xyaq.bean;

/**
 * One comment on an article.
 */
public class CmtDetailVO {
    private String name;
    private String time;
    private String comment;
    private String headimg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
