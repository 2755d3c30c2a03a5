package com.velmevo.xyaq.learning_weekly;

import android.view.View;

/**
 * Implementations supply the indicator view, its placement and its size, and follow page
 * scrolling.
 */
public interface ScrollBar {//接口方法
    /*指示器的布局位置*/
    public enum Gravity {
        //指示器在标题的顶部直接显示
        TOP,
        //指示器在标题的顶部悬浮
        TOP_FLOAT,
        //指示器在标题的底部直接显示
        BOTTOM,
        //指示器在标题的底部悬浮
        BOTTOM_FLOAT,
        //指示器在标题的中间显示
        CENTENT,
        //指示器在标题的背景显示
        CENTENT_BACKGROUND
    }

    public View getSlideView();//获取显示控件的方法

    public Gravity getGravity();//获取停靠位置的方法

    /**
     * Gets the tab height and returns the indicator height.
     */
    public int getHeight(int TabHeight);//获取高度方法

    public int getWidth(int Width);//获取宽度方法

    public void onPageScrolled(int position, float offset, int positionOffsetPixels);//滑动位置的变化

}
