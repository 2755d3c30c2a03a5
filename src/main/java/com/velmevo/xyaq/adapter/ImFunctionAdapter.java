/*
 * Fills a grid with a fixed set of four action entries: positions 0 to 3 each get their own
 * drawable and label. The list's strings are never displayed; the list only decides how many cells
 * there are.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;

import java.util.List;

public class ImFunctionAdapter extends BaseAdapter{
	private List<String> ls;
	private ImageView funtion_img;
	private TextView funtion_tv;
	private TextView cmt_item_user;
	private Context context;
	
	public ImFunctionAdapter(Context context,List<String> ls) {
		this.context=context;
		this.ls=ls;
		
	}

	@Override
	public int getCount() {
		// Cells past the fourth take the layout's default image and text, since the switch below
		// covers positions 0 to 3 only.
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
		// A new view is inflated on every call and convertView is ignored; the fields keep only
		// the last row's image and label views.
		View view = LayoutInflater.from(context).inflate(R.layout.function_gd_item, null);
		funtion_img = (ImageView)view.findViewById(R.id.funtion_img);
		funtion_tv = (TextView)view.findViewById(R.id.funtion_tv);
		// The label depends only on position, not on ls.get(position); any other position keeps
		// the layout's defaults.
		switch (position) {
		case 0:
			funtion_img.setImageResource(R.drawable.pic_select);
			funtion_tv.setText("照片");
			break;
		case 1:
			funtion_img.setImageResource(R.drawable.photo_select);
			funtion_tv.setText("拍照");
			break;
		case 2:
			funtion_img.setImageResource(R.drawable.file_select);
			funtion_tv.setText("小视频");
			break;
		case 3:
			funtion_img.setImageResource(R.drawable.loc_select);
			funtion_tv.setText("位置");
			break;

		default:
			break;
		}
		return view;
	}

}
