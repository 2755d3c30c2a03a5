/*
 * Renders comment rows, each showing the commenter's name, a formatted time and the comment text.
 * Row views are reused, but the four child views are looked up again on every bind and kept in
 * fields that hold whatever the latest bind wrote.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.bean.CmtDetailVO;
import com.velmevo.xyaq.view.DateUtils;
import com.velmevo.xyaq.weight.CircleImageView;

import java.util.List;

public class CmtDetailAdapter extends BaseAdapter{
	private Context context;
	private List<CmtDetailVO> ls;
	private CircleImageView cmt_item_img;
	private TextView cmt_item_user;
	private TextView cmt_item_time;
	private TextView cmt_item_comment;
	public CmtDetailAdapter(Context context, List<CmtDetailVO> ls) {
		super();
		this.context = context;
		this.ls = ls;
	}

	@Override
	public int getCount() {
		return this.ls.size();
	}

	@Override
	public Object getItem(int position) {
		return this.ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView =LayoutInflater.from(context).inflate(R.layout.cmt_detail_item, null);
		}
		cmt_item_img =(CircleImageView) convertView.findViewById(R.id.cmt_item_img);
		cmt_item_user = (TextView) convertView.findViewById(R.id.cmt_item_user);
		cmt_item_time = (TextView) convertView.findViewById(R.id.cmt_item_time);
		cmt_item_comment = (TextView) convertView.findViewById(R.id.cmt_item_comment);
		cmt_item_user.setText(this.ls.get(position).getName());
		// DateUtils turns the stored time into display text before it is shown.
		cmt_item_time.setText(DateUtils.convertTimeToFormat(ls.get(position).getTime()));
		// A name equal to the text "null" is replaced by a fixed prefix plus a number from 100 to
		// 999: Math.random()*900 truncates to 0..899 and 100 is added, so 0.5 gives 450+100=550;
		// the number is drawn anew on each bind.
		if(this.ls.get(position).getName().equals("null")){
			int minNum = 100;
			int maxNum = 900;
			int out = (int)(Math.random()*(maxNum));
			cmt_item_user.setText("校鸽用户" + (out+minNum));
		}
		cmt_item_comment.setText(this.ls.get(position).getComment());
		return convertView;
	}

}
