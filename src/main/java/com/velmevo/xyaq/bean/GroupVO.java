/*
 * Holds one class-group member as three strings, img, nickname and parent, each behind a plain
 * getter and setter with no checks.
 */
package com.velmevo.xyaq.bean;

/**
 * One member of the class group.
 */
public class GroupVO {
    private String img;
    private String nickname;
    private String parent;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
