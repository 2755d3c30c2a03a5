/*
 * Lists NoticeVO items and marks the unread ones. For each row it reads a boolean stored under
 * "nid" plus the notice id in the "Notice" SharedPreferences file, and a missing key counts as
 * new. It reuses convertView but looks up the child views again on every bind, so the fields refer
 * only to the most recently bound row.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.bean.NoticeVO;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The empty list is replaced by the constructor's argument, which is kept by reference.
	 */
	private List<NoticeVO> ls = new ArrayList<NoticeVO>();
	private TextView notice_item_content;
	private TextView notice_item_time;
	private TextView notice_item_title;
	private ImageView iv_new_tag;

	public NoticeAdapter(Context context, List<NoticeVO> ls) {
		super();
		this.context = context;
		this.ls = ls;
	}

	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_item_layout, null);
		}
		// look up the children of the view being bound, including recycled ones
		notice_item_content = (TextView) convertView.findViewById(R.id.notice_item_content);
		notice_item_time = (TextView) convertView.findViewById(R.id.notice_item_time);
		notice_item_title = (TextView) convertView.findViewById(R.id.notice_item_title);
		iv_new_tag = (ImageView) convertView.findViewById(R.id.iv_new_tag);
		// Preferences are fetched on each bind, once per row shown.
		SharedPreferences sp = context.getSharedPreferences("Notice", Context.MODE_PRIVATE);
		// For id 42 the key is "nid42"; with no stored value the default true shows the new tag.
		// This adapter only reads the flag, so a row stays marked until false is stored under its
		// key.
		boolean isNew = sp.getBoolean("nid" + ls.get(position).getId(), true);
		if (isNew) {
			iv_new_tag.setVisibility(View.VISIBLE);
		} else {
			iv_new_tag.setVisibility(View.GONE);
		}
		// The add time text is shown as stored, with no formatting.
		notice_item_time.setText(ls.get(position).getAddtimes());
		notice_item_title.setText(ls.get(position).getTitle());
		notice_item_content.setText(ls.get(position).getContent());
		return convertView;
	}
}
