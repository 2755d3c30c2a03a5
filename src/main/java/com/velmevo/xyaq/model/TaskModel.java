/*
 * Holds one to-do as two ints and five strings with plain accessors; every field is an int or a
 * String, so default serialization covers it and the whole object can ride in an Intent.
 */
package com.velmevo.xyaq.model;

import java.io.Serializable;

/**
 * One to-do, stored locally (HandlerDB) and sent in an Intent.
 */
public class TaskModel implements Serializable {
    private int id;
    private String userId;
    private String title;
    private String location;
    /**
     * Start and end times are plain text; nothing here parses them or checks that the end falls
     * after the start.
     */
    private String startTime;
    private String endTime;
    /**
     * An int flag rather than a boolean; it reads 0 until set.
     */
    private int isRemind;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }
}
