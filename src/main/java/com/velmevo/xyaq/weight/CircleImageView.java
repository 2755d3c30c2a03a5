package com.velmevo.xyaq.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像 of the comment rows; the same circle clipping as view.CircleImageView.
 */
public class CircleImageView extends com.velmevo.xyaq.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
