/*
 * Holds one course of a day as three strings with plain accessors; nothing is checked or parsed.
 */
package com.velmevo.xyaq.model;

/**
 * One course of a day.
 */
public class CourseModel {
    private String courseName;
    private String teacherName;
    /**
     * Kept as unparsed text, so ordering a day's courses by time is up to the caller.
     */
    private String time;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
