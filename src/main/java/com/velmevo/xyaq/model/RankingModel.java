/*
 * Holds one ranking row as seven strings with plain accessors and no logic.
 */
package com.velmevo.xyaq.model;

/**
 * One row of the ranking.
 */
public class RankingModel {
    private String id;
    private String nickName;
    private String remark;
    private String level;
    /**
     * Numbers such as level, commentCount and rank are kept as text, so comparing them as strings
     * puts "10" before "9"; parse them to int first when ordering rows.
     */
    private String commentCount;
    /**
     * The avatar location is stored exactly as received; nothing here turns it into a full
     * address.
     */
    private String headImgUrl;
    private String rank;

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
