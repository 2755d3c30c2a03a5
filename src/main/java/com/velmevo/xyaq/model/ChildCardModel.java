/*
 * Holds one child's card as six string fields with plain accessors and no logic; every value, the
 * sex included, stays a String, so any decoding of it is left to callers.
 */
package com.velmevo.xyaq.model;

/**
 * The child's card as the card requests return it.
 */
public class ChildCardModel {
    /**
     * The underscore names carry into the accessor names, so getCard_num and setCard_num expose a
     * property named card_num; renaming a field means renaming its accessors too.
     */
    private String cid;
    private String pid;
    private String card_num;
    private String child_name;
    private String child_sex;
    private String child_headimg;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getChild_sex() {
        return child_sex;
    }

    public void setChild_sex(String child_sex) {
        this.child_sex = child_sex;
    }

    public String getChild_headimg() {
        return child_headimg;
    }

    public void setChild_headimg(String child_headimg) {
        this.child_headimg = child_headimg;
    }
}
