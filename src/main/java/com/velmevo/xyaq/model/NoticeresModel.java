/*
 * Holds one notice as title, content and creation time, all strings with plain accessors.
 */
package com.velmevo.xyaq.model;

/**
 * One notice entry.
 */
public class NoticeresModel {
    private String title;
    private String content;
    /**
     * The creation time is text and is not parsed here, so it is shown or compared exactly as
     * received.
     */
    private String createtime;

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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
