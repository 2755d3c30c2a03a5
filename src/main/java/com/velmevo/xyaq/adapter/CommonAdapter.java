/*
 * Binds list items to rows built from one layout: getView takes a new or recycled MyViewHolder for
 * the position, lets the subclass's convert fill it with the item, and returns the holder's row.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Every row uses the one layout; subclasses fill it in convert.
 */
public abstract class CommonAdapter<T> extends AbstractAdapter<T> {
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView must carry a MyViewHolder as its tag, because the holder is read
        // back from the tag and cast to that type.
        MyViewHolder holder = MyViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(MyViewHolder holder, T t);
}
