/*
 * Holds one article as seven strings (id, type, title, content, link, createtime, image) with
 * getters and setters; being Serializable, the whole object can be put into a Bundle or Intent.
 */
package com.velmevo.xyaq.bean;

import java.io.Serializable;

/**
 * One article; travels to NewsDetailActivity in a Bundle.
 */
public class HomeListBean implements Serializable {
    /**
     * Every field is a String, so serialization needs no other serializable types; a field of
     * another class added here would have to be serializable too.
     */
    private String id;
    private String type;
    private String title;
    private String content;
    private String link;
    private String createtime;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
