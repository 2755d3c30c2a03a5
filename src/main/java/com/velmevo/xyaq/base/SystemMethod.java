/*
 * Static UI helpers: inflating a layout without a parent, showing short toasts, formatting the
 * current time, and sizing a list or grid to the full height of its rows so it can sit inside a
 * scroll view.
 */
package com.velmevo.xyaq.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemMethod {

    public static View inflate(Context context, int layoutId) {
        // With a null root, layout params declared on the layout's root element are not applied
        // when inflating.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** 当前时间；"date" 给出可作文件名的 yyyyMMddHHmmss，其他值当作格式串 */
    public static String getDayTime(String type) {
        // Any other type is used as the pattern itself, so an invalid pattern makes
        // SimpleDateFormat throw IllegalArgumentException.
        String pattern = "date".equals(type) ? "yyyyMMddHHmmss" : type;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 把列表或网格的高度设为全部行的高度（放在滚动视图里时用）。每行取该行首项的高度，
     * 行间加 extraSpacing，列表另加分隔线。没有数据时恢复 wrap_content，数据到来后再调一次。
     */
    public static void setListViewHeightBasedOnChildren(AbsListView listView, int numColumns, int extraSpacing) {
        ListAdapter adapter = listView.getAdapter();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Before first layout the width is 0, so the screen width stands in, e.g. 1080 px over
            // 3 columns gives each cell an AT_MOST width of 360 px.
            int width = listView.getWidth() > 0 ? listView.getWidth() : listView.getResources().getDisplayMetrics().widthPixels;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width / numColumns, View.MeasureSpec.AT_MOST);
            int height = 0;
            int rows = 0;
            // Only the first item of each row is measured, e.g. 7 items in 3 columns measures
            // items 0, 3 and 6; a taller item later in a row is not counted.
            for (int i = 0; i < count; i += numColumns) {
                View item = adapter.getView(i, null, listView);
                item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += item.getMeasuredHeight();
                rows++;
            }
            height += (rows - 1) * extraSpacing;
            if (listView instanceof ListView) {
                height += (count - 1) * ((ListView) listView).getDividerHeight();
            }
            params.height = height + listView.getPaddingTop() + listView.getPaddingBottom();
        }
        listView.setLayoutParams(params);
    }
}
