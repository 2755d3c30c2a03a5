/*
 * Popup menu anchored at the bottom of the screen. Each data entry becomes a grid cell showing its
 * "title" text under its "icon" drawable, three per row. The window takes focus and closes on an
 * outside touch. Every dismissal posts empty message 1 to the given handler.
 */
package com.velmevo.xyaq.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 菜单弹窗: a grid of the given "icon"/"title" entries. Dismissing it sends message 1 to the
 * handler.
 */
public class MyPopupWindow extends PopupWindow {

    public enum MyPopStyle { MENU }

    public enum MyPopShowStyle { BOTTOM }

    public MyPopupWindow(final Context context, final List<Map<String, Object>> data, MyPopStyle style, final Handler handler) {
        super(context);
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setBackgroundColor(0xffffffff);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one, so every field is set again
                // each time.
                TextView title = convertView == null ? new TextView(context) : (TextView) convertView;
                title.setGravity(Gravity.CENTER);
                title.setPadding(0, 24, 0, 24);
                title.setTextColor(0xff000000);
                // String.valueOf shows a missing title as "null".
                title.setText(String.valueOf(data.get(position).get("title")));
                // "icon" must hold an Integer drawable resource id, drawn above the title; a
                // missing entry fails on unboxing.
                title.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) data.get(position).get("icon"), 0, 0);
                return title;
            }
        });
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The owner's handler sees what == 1 on every close, whether from an outside
                // touch, the back key or dismiss().
                handler.sendEmptyMessage(1);
            }
        });
    }

    /** Shows the menu at the bottom of the window holding the given view. */
    public void showPopupWindow(View parent, MyPopShowStyle style) {
        // Full width and anchored to the bottom of the window that holds parent, with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
