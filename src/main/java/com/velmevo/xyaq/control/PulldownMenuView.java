package com.velmevo.xyaq.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Pull-down menu type; MainActivity only declares a field of it.
 */
public class PulldownMenuView extends LinearLayout {

    public PulldownMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
