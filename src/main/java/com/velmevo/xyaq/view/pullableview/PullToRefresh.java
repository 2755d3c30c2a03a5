package com.velmevo.xyaq.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载容器. It wraps one scrolling child (a ListView, GridView or ScrollView):
 * pulling down while the child is at its top shows the header and, released past the
 * threshold, calls onRefresh; pulling up at the bottom does the same for onLoadMore.
 * The header or footer stays until refreshFinish/loadmoreFinish.
 */
public class PullToRefresh extends ViewGroup {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;

    public interface OnRefreshListener {
        void onRefresh(PullToRefresh pullToRefreshLayout);

        void onLoadMore(PullToRefresh pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private final TextView header, footer;
    /** Distance in px that arms a refresh or a load; also the header/footer height. */
    private final int dist;
    private int state = INIT;
    /** Current offset of the content: above 0 the header shows, below 0 the footer. */
    private float pullY;
    private float lastY;
    private boolean dragging;
    /** PullLayout turns load-more off. */
    boolean loadEnabled = true;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (!dragging && state == INIT) {
                pullY = 0;
                requestLayout();
            }
        }
    };

    public PullToRefresh(Context context) {
        this(context, null);
    }

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        dist = (int) (60 * getResources().getDisplayMetrics().density);
        header = bar("下拉刷新");
        footer = bar("上拉加载更多");
    }

    private TextView bar(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff9d9d9d);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, dist));
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh; SUCCEED (0) or FAIL shows briefly, then the header slides away. */
    public void refreshFinish(int result) {
        finish(header, result == SUCCEED ? "刷新成功" : "刷新失败");
    }

    /** Ends a load-more, like refreshFinish. */
    public void loadmoreFinish(int result) {
        finish(footer, result == SUCCEED ? "加载完成" : "加载失败");
    }

    private void finish(TextView bar, String text) {
        bar.setText(text);
        state = INIT;
        removeCallbacks(hide);
        postDelayed(hide, 500);
    }

    /** The scrolling child: the first child that is not the header or footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header && v != footer) {
                return v;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int h = v == header || v == footer ? dist : getMeasuredHeight();
            v.measure(w, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int off = (int) pullY, w = r - l, h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v == header) {
                v.layout(0, off - dist, w, off);
            } else if (v == footer) {
                v.layout(0, h + off, w, h + off + dist);
            } else {
                v.layout(0, off, w, h + off);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                removeCallbacks(hide);
                break;
            case MotionEvent.ACTION_MOVE:
                // 阻尼：手指移动距离的一半
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (content == null || state == REFRESHING || state == LOADING) {
                    break;
                }
                if (pullY > 0 || (pullY == 0 && dy > 0 && !content.canScrollVertically(-1))) {
                    pullY = Math.max(0, pullY + dy);
                } else if (loadEnabled && (pullY < 0 || (pullY == 0 && dy < 0 && !content.canScrollVertically(1)))) {
                    pullY = Math.min(0, pullY + dy);
                } else {
                    break;
                }
                if (!dragging) {
                    // the child loses this gesture (no click, no scroll)
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                state = pullY >= dist ? RELEASE_TO_REFRESH : pullY <= -dist ? RELEASE_TO_LOAD : INIT;
                header.setText(state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
                footer.setText(state == RELEASE_TO_LOAD ? "释放立即加载" : "上拉加载更多");
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void release() {
        if (state == RELEASE_TO_REFRESH) {
            state = REFRESHING;
            pullY = dist;
            header.setText("正在刷新...");
        } else if (state == RELEASE_TO_LOAD) {
            state = LOADING;
            pullY = -dist;
            footer.setText("正在加载...");
        } else {
            pullY = 0;
        }
        requestLayout();
        // the listener may finish at once, so it is called after the state is set
        if (listener != null && state == REFRESHING) {
            listener.onRefresh(this);
        } else if (listener != null && state == LOADING) {
            listener.onLoadMore(this);
        }
    }
}
