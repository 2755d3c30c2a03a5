package com.velmevo.xyaq.view;

import android.support.v4.view.ViewPager;

/**
 * An indicator of the pages of a ViewPager.
 */
public interface PageIndicator {

    /** Binds the pager; the page count is read from its adapter. */
    void setViewPager(ViewPager view);

    /** Marks the given page as the current one. */
    void setCurrentItem(int item);
}
