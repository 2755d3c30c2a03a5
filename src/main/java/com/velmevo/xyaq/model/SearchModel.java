/*
 * Holds one search result as six strings and an int type, each with a plain accessor.
 */
package com.velmevo.xyaq.model;

/**
 * One search result.
 */
public class SearchModel {
    private String id;
    private String title;
    private String link;
    /**
     * The only numeric field; it reads 0 when nothing sets it, so 0 cannot be told apart from a
     * missing type.
     */
    private int type;
    private String content;
    /**
     * The image location is stored exactly as received, without being turned into a full address.
     */
    private String img;
    private String time;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
