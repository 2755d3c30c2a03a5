/*
 * Inflates one row from a layout, stores itself as the row's tag so a recycled row leads back to
 * its holder, and memoizes findViewById results per id.
 */
package com.velmevo.xyaq.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a row, becomes its tag and caches the views looked up in it.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    public ViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        // With attachToRoot false the row takes layout params from parent but is not added to it
        // here.
        convertView = inflater.inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id with no view is looked up again on each call, because the stored null reads back
        // as a miss.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
