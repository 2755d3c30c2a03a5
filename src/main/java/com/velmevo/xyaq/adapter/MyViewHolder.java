/*
 * Extends the cached-view holder with the position of the row it is bound to and with chainable
 * setters for text and images; get is the only way to obtain one, inflating a holder for a new row
 * or taking the one tagged on a recycled row.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommonAdapter's row holder: reused with its row, it knows the position it is bound to.
 */
public class MyViewHolder extends ViewHolder {
    private int position;

    private MyViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(context), parent, layoutId);
    }

    public static MyViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        MyViewHolder holder = convertView == null
                ? new MyViewHolder(context, parent, layoutId) : (MyViewHolder) convertView.getTag();
        // Set on both paths, since a reused holder still carries the position of its previous row.
        holder.position = position;
        return holder;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns this so calls chain, e.g. holder.setText(a, x).setImageResource(b, r); the id must
     * name a TextView in the row or the cast throws.
     */
    public MyViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public MyViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
