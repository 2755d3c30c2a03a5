/*
 * Holds one hazard report as an int id plus nine strings, all with plain accessors. Every field is
 * an int or a String, so default serialization covers the object and it can be passed whole as an
 * Intent extra; any new field must also be serializable.
 */
package com.velmevo.xyaq.model;

import java.io.Serializable;

/**
 * One hazard report, stored locally (HandlerDB) and sent in an Intent.
 */
public class LocalDangerModel implements Serializable {
    /**
     * An int, so it reads 0 until set; a report built in code and not yet stored carries 0 here.
     */
    private int id;
    private String userId;
    private String title;
    private String description;
    private String location;
    private String photo;
    private String category;
    private String urgency;
    /**
     * Kept as a string rather than a boolean, so its values are whatever text the storing side
     * writes, and checks on it must compare strings.
     */
    private String isaccept;
    private String lastTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrgency() {
        return urgency;
    }

    public void setUrgency(String urgency) {
        this.urgency = urgency;
    }

    public String getIsaccept() {
        return isaccept;
    }

    public void setIsaccept(String isaccept) {
        this.isaccept = isaccept;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
