package com.velmevo.xyaq.bean;

/**
 * One gate pass of a day: its time and state (1 = in, else out).
 */
public class GateDetailVO {
    private String time;
    private int state;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
