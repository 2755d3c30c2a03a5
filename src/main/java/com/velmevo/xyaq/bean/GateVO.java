/*
 * Holds one day of gate records as plain strings: day, a separate day_show value, intime and
 * outtime, each with a getter and setter; nothing is parsed or checked.
 */
package com.velmevo.xyaq.bean;

/**
 * One day of gate records.
 */
public class GateVO {
    private String day;
    private String day_show;
    private String intime;
    private String outtime;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay_show() {
        return day_show;
    }

    public void setDay_show(String day_show) {
        this.day_show = day_show;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }
}
