/*
 * Backs an alphabetic city list in which each row shows a city name, checked when it equals the
 * selected name. The first row of each initial-letter run also shows that letter as a heading. The
 * heading rule compares a row's position with the first position whose initial matches, found by a
 * linear scan, so rows must arrive sorted by initial for each letter to show once. updateListView
 * swaps the list and update sets the selection, and both redraw the list.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.model.city;
import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.List;

public class CityListAdapter extends BaseAdapter{
	private Context mContext;
	private List<city> mAllCityList;
	/**
	 * Starts empty, so no row is checked until update supplies a name; matching is exact string
	 * equality against the city name.
	 */
	String mSelect="";
	public CityListAdapter(Context context, List<city> data) {
		this.mContext = context;
		this.mAllCityList = data;
	}

	public void updateListView(List<city> list) {
		this.mAllCityList = list;
		notifyDataSetChanged();
	}
	public void update(String select) {
		mSelect = select;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.mAllCityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAllCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final city mContent = mAllCityList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = SystemMethod.inflate(mContext, R.layout.list_item_city);
			viewHolder = new ViewHolder();
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.tvTitle = (FilterCheckedTextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The section is the first character of the row's initial as a char code, so 'B' gives 66;
		// a row gets the heading only when it is the earliest row with that initial.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getFirstA());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(this.mAllCityList.get(position).getCityName());
		if(mSelect.equals(this.mAllCityList.get(position).getCityName())){
			viewHolder.tvTitle.setChecked(true);
		}else {
			viewHolder.tvTitle.setChecked(false);
		}

		return convertView;

	}
	static final class ViewHolder {
		TextView tvLetter;
		FilterCheckedTextView tvTitle;
	}
	public int getSectionForPosition(int position) {
		// The char widens to int, so the section id is a character code rather than an index.
		return  mAllCityList.get(position).getFirstA().charAt(0);
	}
	public int getPositionForSection(int section) {
		// The scan runs from the top each call and returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mAllCityList.get(i).getFirstA();
			// The first character is upper-cased before comparing, so only upper-case section
			// codes can match here.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	public Object[] getSections() {
		return null;
	}

}
