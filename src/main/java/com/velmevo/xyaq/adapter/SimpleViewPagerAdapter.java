package com.velmevo.xyaq.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager whose pages the delegate builds, binds and releases.
 */
public class SimpleViewPagerAdapter<E> extends PagerAdapter {
    private final LayoutInflater inflater;
    private final ViewBuilderDelegate<E> delegate;
    private List<E> data = new ArrayList<E>();
    private boolean forceUpdate;

    public SimpleViewPagerAdapter(LayoutInflater inflater, ViewBuilderDelegate<E> delegate) {
        this.inflater = inflater;
        this.delegate = delegate;
    }

    /**
     * Shows a copy of data, so later changes to the caller's list don't reach the pager unseen.
     */
    public void update(List<E> data) {
        this.data = new ArrayList<E>(data);
        notifyDataSetChanged();
    }

    /**
     * When set, every page is built again on the next update.
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Page page = new Page();
        page.item = data.get(position);
        page.view = delegate.newView(inflater, container, page.item);
        delegate.bindView(page.view, position, page.item);
        container.addView(page.view);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Page page = (Page) object;
        delegate.releaseView(page.view, page.item);
        container.removeView(page.view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Page) object).view == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return forceUpdate ? POSITION_NONE : POSITION_UNCHANGED;
    }

    private class Page {
        View view;
        E item;
    }
}
