/*
 * Lets the user pinch-zoom and drag the shown image by editing the view's own image matrix. On the
 * first touch with an image present, it copies the matrix currently drawn and switches to MATRIX
 * scaling. After that, every event feeds the scale detector, whose callback scales around the
 * pinch focus, while single-finger moves translate by the distance since the previous event.
 */
package com.velmevo.xyaq.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

/**
 * 可缩放图片: pinch zooms (1x to 4x of the fitted image), one finger drags.
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaler;
    /**
     * Overall scale relative to the matrix copied on the first touch; onScale keeps it between 1
     * and 4.
     */
    private float zoom = 1;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1, Math.min(4, zoom * detector.getScaleFactor()));
                // Only the change is applied. With zoom 3.5 and a factor of 1.5, next is capped at
                // 4 and the matrix is scaled by 4/3.5, about 1.14.
                matrix.postScale(next / zoom, next / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = next;
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Downloads the image at url and shows it. */
    public void setImageUrl(String url) {
        FinalBitmap.create(getContext()).display(this, url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // start from the fitted image as it is drawn now
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scaler.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaler.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // Updated even when no translation happened, so a drag that follows a pinch starts
                // from the current finger position instead of jumping.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // carry on dragging with the finger that stays
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;
        }
        return true;
    }
}
