package com.velmevo.xyaq.model;

/**
 * The Volley reply {flag, msg}; filled by fastjson.
 */
public class CommonModel {
    private int flag;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
