package com.velmevo.xyaq.learning_weekly;

/**
 * Indicator-and-pager type; SecurityFragment only declares a field of it.
 */
public class IndicatorViewPager {
}
