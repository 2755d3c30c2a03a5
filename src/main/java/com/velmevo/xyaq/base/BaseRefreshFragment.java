/*
 * Fragment base where the swipe gesture drives loading: initView registers this class as the
 * refresh listener, onRefresh calls request(), and resetRefreshing stops the spinner when reset
 * runs after a reply.
 */
package com.velmevo.xyaq.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * 带有刷新功能的Fragment基类
 * 
 */
public abstract class BaseRefreshFragment extends BaseRequestFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used without a null check in initView, so it must already refer to a layout when that method
     * runs.
     */
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    public BaseRefreshFragment(int layoutRes) {
        super(layoutRes);
    }

    @Override
    protected void initView(View view) {
        initSwipeRefreshLayout(view);
    }

    private void initSwipeRefreshLayout(View view) {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setColorSchemeColors(mSwipeRefreshLayout);
    }

    /**
     * Returning false keeps addWSDLRequest and addGsonRequest2Queue from opening the progress
     * dialog.
     */
    @Override
	public boolean hasDialog() {
		return false;
	}
    
    @Override
    public void resetRefreshing() {
        if (mSwipeRefreshLayout.isRefreshing()) {
        	mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        request();
    }

}
