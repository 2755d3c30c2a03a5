/*
 * Adds a pull-to-refresh header and an auto-load footer to ListView. While the list is at its top,
 * a drag grows the header by half the finger travel; releasing past dist starts a refresh, and a
 * shorter pull collapses. When scrolling stops at the last row, a load starts. Refresh and load
 * share the busy flag, so only one runs at a time, and neither starts again until the owner calls
 * onRefreshComplete.
 */
package com.velmevo.xyaq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh (a header row that grows while pulled at the top) and
 * load-more when scrolled to the end. Both end with onRefreshComplete().
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    /**
     * Each sits in a FrameLayout, and that frame is what the list adds as header or footer.
     */
    private final TextView header, footer;
    /** Pull distance in px that arms a refresh. */
    private final int dist;
    private boolean loadEnable = true;
    /**
     * Set while a refresh or load runs; it blocks both new pulls and new loads.
     */
    private boolean busy;
    private float lastY;
    /**
     * The header height in px during a pull; nonzero means a pull is in progress.
     */
    private int pull;

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp, e.g. 180 px at density 3.
        dist = (int) (60 * getResources().getDisplayMetrics().density);
        header = bar("下拉刷新", 0);
        // The header starts at height 0, hidden, and is added as not selectable.
        addHeaderView((View) header.getParent(), null, false);
        footer = bar("上拉加载更多", dist);
        addFooterView((View) footer.getParent(), null, false);
        setOnScrollListener(this);
    }

    /** A TextView in a frame: the frame wraps the text's height, which may be 0. */
    private TextView bar(String text, int height) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff9d9d9d);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /** false removes the load-more footer and stops onLoad. */
    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
        if (enable) {
            // Counts all footers, so the footer is added again only when the list has none.
            if (getFooterViewsCount() == 0) {
                addFooterView((View) footer.getParent(), null, false);
            }
        } else {
            removeFooterView((View) footer.getParent());
        }
    }

    /** Ends a refresh or a load: the header closes and new pulls are accepted. */
    public void onRefreshComplete() {
        busy = false;
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Halved, so a 120 px drag opens the header 60 px, the default dist at density 1.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // A pull starts only when the list cannot scroll further up; once started, upward
                // moves shrink the header until it closes.
                if (!busy && (pull > 0 || (dy > 0 && !canScrollVertically(-1)))) {
                    pull = (int) Math.max(0, pull + dy);
                    header.setText(pull >= dist ? "释放立即刷新" : "下拉刷新");
                    setHeaderHeight(pull);
                    // Consumes moves while the header is open, so the list does not scroll along
                    // with it.
                    if (pull > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull > 0) {
                    // Without a listener, even a full pull just collapses.
                    boolean refresh = pull >= dist && refreshListener != null;
                    pull = 0;
                    // the list itself drops this gesture
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (refresh) {
                        busy = true;
                        header.setText("正在刷新...");
                        // Holds the header open at dist until onRefreshComplete.
                        setHeaderHeight(dist);
                        refreshListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && loadEnable && !busy && loadListener != null
                && getLastVisiblePosition() == getCount() - 1) {
            busy = true;
            footer.setText("正在加载...");
            // busy stays set until onRefreshComplete, so resting at the end triggers one onLoad,
            // not one per scroll.
            loadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
