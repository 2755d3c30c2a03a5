package com.velmevo.xyaq.adapter;

import android.content.Context;

/**
 * The grade grid of SelectPopupWindow: empty until setDatas, like the child grid.
 */
public class SortLevelAdapter extends SortChildAdapter {

    public SortLevelAdapter(Context context) {
        super(context);
    }
}
