/*
 * Shows face images, one ImageView per name: each name is resolved at bind time to a mipmap
 * resource id in the app's own package, and the item id is simply the position.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One face per cell. A name is a mipmap ("mipmap/f0" or "delete_icon"), looked up by name.
 */
public class FaceAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> faces;

    public FaceAdapter(Context context, List<String> faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // getIdentifier returns 0 for a name that has no matching mipmap resource.
        image.setImageResource(context.getResources().getIdentifier(faces.get(position), "mipmap", context.getPackageName()));
        return image;
    }
}
