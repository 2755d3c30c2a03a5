/*
 * Turns PullToRefresh into a pull-down-only container by clearing its loadEnabled flag. It also
 * adapts the listener so that the callbacks receive this PullLayout instead of the base type.
 */
package com.velmevo.xyaq.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新容器 (pull down only): a PullToRefresh with load-more turned off, whose listener
 * receives the PullLayout.
 */
public class PullLayout extends PullToRefresh {

    public interface OnRefreshListener {
        void onRefresh(PullLayout pullToRefreshLayout);

        void onLoadMore(PullLayout pullToRefreshLayout);
    }

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With loadEnabled false, the parent's move handling never pulls upward, so onLoadMore is
        // not reached by dragging.
        loadEnabled = false;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // The wrapper forwards both calls with PullLayout.this.
        super.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefresh pullToRefreshLayout) {
                listener.onRefresh(PullLayout.this);
            }

            @Override
            public void onLoadMore(PullToRefresh pullToRefreshLayout) {
                listener.onLoadMore(PullLayout.this);
            }
        });
    }
}
