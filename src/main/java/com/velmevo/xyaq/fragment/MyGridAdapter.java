/*
 * Feeds a grid with one square image per URL: each cell is an ImageView created once and reused,
 * and FinalBitmap loads the URL into it on every bind.
 */
package com.velmevo.xyaq.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * The circle tab's strip of member avatars: one 56 px square image per URL, the column width
 * FriendFragment gives the grid.
 */
public class MyGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> urls;
    private final FinalBitmap fb;

    public MyGridAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        // One FinalBitmap instance per adapter, created from the context passed in.
        fb = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // 56 is in raw pixels, not dp, so the on-screen size varies with screen density;
            // params and scale type are set only on creation, since recycled cells keep them.
            image.setLayoutParams(new AbsListView.LayoutParams(56, 56));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        fb.display(image, urls.get(position));
        return image;
    }
}
