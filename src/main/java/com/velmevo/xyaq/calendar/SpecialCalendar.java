package com.velmevo.xyaq.calendar;

import java.util.Calendar;

/**
 * 日历计算.
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /** Days of month 1-12. */
    public int getDaysOfMonth(boolean isLeapYear, int month) {
        if (month == 2) {
            return isLeapYear ? 29 : 28;
        }
        return month == 4 || month == 6 || month == 9 || month == 11 ? 30 : 31;
    }

    /** Weekday of the 1st of month 1-12: 0 Sunday … 6 Saturday (its column in a Sunday-first grid). */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
