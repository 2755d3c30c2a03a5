/*
 * Handles touches before the ScrollView does. While it is scrolled to the top, a downward drag
 * adds half the finger travel to the header image's height, up to its original height, and the
 * scroll view gets a cancel. On release the height animates back and the original layout height is
 * restored. With no image set, it acts as a plain ScrollView.
 */
package com.velmevo.xyaq.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 阻尼ScrollView: pulled down at its top, it stretches the header image given to setImageView
 * (up to twice its height) instead of scrolling; released, the image springs back.
 */
public class DampView extends ScrollView {

    private ImageView image;
    /**
     * The image's measured height from the first touch; 0 means it has not been captured yet.
     */
    private int origin;
    private int originParam;
    private float stretch;
    private float lastY;

    public DampView(Context context) {
        super(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(ImageView imageView) {
        image = imageView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (image == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Captured once, so a later touch never takes a stretched height as the original;
                // originParam keeps a value such as WRAP_CONTENT for the final restore.
                if (origin == 0) {
                    origin = image.getHeight();
                    originParam = image.getLayoutParams().height;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Halved to damp the pull: a 100 px finger move stretches the image 50 px.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (origin > 0 && getScrollY() == 0 && (stretch > 0 || dy > 0)) {
                    // The first stretch step cancels the scroll view's own gesture so it stops
                    // tracking this drag.
                    if (stretch == 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Clamped to 0..origin, so the image grows to at most twice its height and
                    // shrinks again as the finger moves up.
                    stretch = Math.max(0, Math.min(origin, stretch + dy));
                    setImageHeight(origin + (int) stretch);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (stretch > 0) {
                    ValueAnimator back = ValueAnimator.ofInt(origin + (int) stretch, origin);
                    back.setDuration(200);
                    back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int h = (Integer) animation.getAnimatedValue();
                            // The last frame puts back the original params height instead of a
                            // fixed pixel value.
                            setImageHeight(h == origin ? originParam : h);
                        }
                    });
                    back.start();
                    stretch = 0;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setImageHeight(int height) {
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.height = height;
        image.setLayoutParams(lp);
    }
}
