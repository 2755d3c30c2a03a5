package com.velmevo.xyaq.calendar;

/**
 * State shared by the calendar screen and its adapter.
 */
public class Constants {

    /** Row step of the grid's slide ratio: 0.25 for a 5-row month, 0.2 for a 6-row one. */
    public static float scale = 0.2f;

    /** The selected day (year, month 1-12, day), unpadded; empty when none. */
    public static String zYear = "";
    public static String zMonth = "";
    public static String zDay = "";
}
