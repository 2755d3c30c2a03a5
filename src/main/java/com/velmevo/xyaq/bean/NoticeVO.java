/*
 * Holds one class notice as five strings, id, title, content, addtimes and link, each with a
 * getter and setter; values are stored as given, so addtimes keeps whatever text form it arrives
 * in.
 */
package com.velmevo.xyaq.bean;

/**
 * One class notice.
 */
public class NoticeVO {
    private String id;
    private String title;
    private String content;
    private String addtimes;
    private String link;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtimes() {
        return addtimes;
    }

    public void setAddtimes(String addtimes) {
        this.addtimes = addtimes;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
