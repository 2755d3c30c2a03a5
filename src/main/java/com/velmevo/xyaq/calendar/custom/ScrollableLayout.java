/*
 * Drives a two-part vertical scroll: the layout's own scrollY moves the header out of view up to
 * maxY, the header height less the height of its list's first row, while the content is measured
 * to fill the height left beside that strip. onInterceptTouchEvent claims a vertical drag only
 * when the layout itself can move that way, onTouchEvent turns moves into scrollBy and the release
 * into an OverScroller fling, and computeScroll steps the fling. scrollTo clamps every position to
 * 0..maxY, and each change goes to the listener.
 */
package com.velmevo.xyaq.calendar.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * Vertical layout of a header (first child) and a content (last child, as tall as this view).
 * Dragging up first scrolls the header away down to its first row; dragging down brings it back
 * once the content is at its top. Every scroll is reported as (currentY, maxY).
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * Receives each new scroll offset together with the current limit, e.g. (120, 240) when
     * halfway.
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final OverScroller scroller;
    private final int touchSlop;
    private OnScrollListener listener;
    /**
     * Obtained on the first touch event handled here and recycled on up or cancel.
     */
    private VelocityTracker tracker;
    private int maxY;
    private float downX, downY, lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With fewer than two children there is no separate content to size, so the plain
        // LinearLayout measure stands.
        if (getChildCount() < 2) {
            return;
        }
        View content = getChildAt(getChildCount() - 1);
        // The content gets this view's height less the header's first row, e.g. 800 - 60 = 740 px,
        // so at maxY the header's remaining 60 px strip plus the content fill the view exactly.
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - firstRow(getChildAt(0)), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View head = getChildAt(0);
        // Recomputed on every layout from the header's current height, e.g. 300 - 60 = 240, and
        // never below 0.
        maxY = head == null ? 0 : Math.max(0, head.getHeight() - firstRow(head));
        // Re-applies the current offset so it is clamped to the new maxY when the header has
        // shrunk.
        scrollTo(0, getScrollY());
    }

    /** Height of the first row of the header's list or grid (0 if it has none). */
    private int firstRow(View v) {
        if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            View child = ((ViewGroup) v).getChildAt(0);
            // Descends through first children until an AdapterView, whose first visible child's
            // height is taken; heights come from the last layout, so before the first layout this
            // is 0.
            return v instanceof AdapterView ? child.getHeight() : firstRow(child);
        }
        return 0;
    }

    private boolean canScrollUp(View v) {
        // Checks the view and then every descendant, so a scrollable list nested anywhere in the
        // content counts.
        if (v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (canScrollUp(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                // A touch down stops any running fling so the finger takes over at the current
                // offset.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                // Only a mainly vertical move past the touch slop counts, e.g. dy = -30 and dx =
                // 10 with a slop of 16.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // Up: the header can still move out. Down: the header is partly out and the
                    // content has nothing above to scroll back to, so the drag belongs to this
                    // layout.
                    boolean up = dy < 0 && getScrollY() < maxY;
                    boolean down = dy > 0 && getScrollY() > 0 && !canScrollUp(getChildAt(getChildCount() - 1));
                    if (up || down) {
                        dragging = true;
                        // Resetting lastY makes the first scrollBy count only movement after the
                        // intercept, not the slop distance already travelled.
                        lastY = ev.getY();
                    }
                }
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent; dragging is reset on the next
        // down or on release.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY minus the new y: a finger moving up 20 px scrolls by +20, pushing the
                // header out, and the overridden scrollTo then clamps.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                // Velocity is in px per second and negated, because a finger moving up has
                // negative velocity but should raise scrollY; the fling is bounded to 0..maxY.
                scroller.fling(0, getScrollY(), 0, (int) -tracker.getYVelocity(), 0, 0, 0, maxY);
                // Starts the frame loop in which computeScroll advances the fling.
                postInvalidateOnAnimation();
                tracker.recycle();
                tracker = null;
                dragging = false;
                break;
        }
        // Always consumes, so a gesture that reaches this layout keeps driving the scroll through
        // to release.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the fling's position and asks for another frame until the
            // scroller is done.
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(maxY, y)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Called for drags, flings and clamping alike, since all of them go through scrollTo.
            listener.onScroll(t, maxY);
        }
    }
}
