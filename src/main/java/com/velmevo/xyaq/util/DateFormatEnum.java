/*
 * Names three SimpleDateFormat patterns for callers to pick by constant.
 */
package com.velmevo.xyaq.util;

/**
 * 日期格式
 */
public enum DateFormatEnum {
    ymd("yyyy-MM-dd"),
    /**
     * Uses a hyphen, so 9:05 formats as "09-05".
     */
    hm("HH-mm"),
    ymdhms("yyyy-MM-dd HH:mm:ss");

    private final String type;

    DateFormatEnum(String type) {
        this.type = type;
    }

    /** SimpleDateFormat 的格式串 */
    public String getType() {
        return type;
    }
}
