/*
 * A grid adapter for category choices. It holds a replaceable list of SortBeans and one selected
 * position, and shows each entry as a checkable text item that is checked only at that position.
 * Neither setDatas nor setSelectedPosition refreshes the view, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.bean.SortBean;
import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.List;

public class SortChildAdapter extends BaseAdapter{
	
	List<SortBean> sort = null;
	/**
	 * -1 means nothing is selected, since it never matches a position.
	 */
	int pos=-1;
	private Context context;
	LayoutInflater inflater;
	public SortChildAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public void setDatas(List<SortBean> data) {
		this.sort = data;
	}
	@Override
	public int getCount() {
		// Null data counts as empty, so a cleared grid shows no items.
		return sort == null ? 0 : sort.size();
	}

	@Override
	public Object getItem(int i) {
		return sort.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A new view inflates the item layout and stores its holder in the tag. A recycled view
		// gets its holder back from that tag.
		if(view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.holder_item, null);
			viewHolder.tv_item_filter = (FilterCheckedTextView) view.findViewById(R.id.tv_item);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Both branches set the checked state, so a recycled view never keeps a stale check.
		if (pos==position) {
			viewHolder.tv_item_filter.setChecked(true);
		 }else {
			 viewHolder.tv_item_filter.setChecked(false);
		}
		
		
		// The text is set on every call, because a recycled view still holds its previous entry's
		// name.
		viewHolder.tv_item_filter.setText(sort.get(position).getName());
		return view;
	}

	public void setSelectedPosition(int pos) {
		this.pos = pos;
	}

	public int getPos() {
	    return pos;
	}
	public class ViewHolder {
		FilterCheckedTextView tv_item_filter;
	}
}
