package com.velmevo.xyaq.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Title container type; MainActivity only declares a field of it.
 */
public class MyPubilcTitle extends RelativeLayout {

    public MyPubilcTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
