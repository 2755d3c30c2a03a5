package com.velmevo.xyaq.adapter;

import android.content.Context;

import com.velmevo.xyaq.bean.SortBean;

import java.util.List;

/**
 * The top grid of SelectPopupWindow: the same checkable cells as the child grid, filled at once.
 */
public class SortParentAdapter extends SortChildAdapter {

    public SortParentAdapter(Context context, List<SortBean> data) {
        super(context);
        setDatas(data);
    }
}
