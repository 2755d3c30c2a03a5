/*
 * Shows the title, content and create time of each NoticeresModel in a RecyclerView. The type
 * passed to the constructor selects one item layout for all rows: 1 picks list_item_homepage and 2
 * picks list_item_homepage_horizontal.
 */
package com.velmevo.xyaq.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.model.NoticeresModel;

import java.util.List;

/**
 * desc RecyclerView Adapter
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
	/**
	 * The layout types. The type is fixed for the whole adapter, not per item.
	 */
	private static final int TYPE_1 = 1;
	private static final int TYPE_2 = 2;
	private List<NoticeresModel> mDataset;
	/**
	 * Compared with TYPE_1 and TYPE_2 in onCreateViewHolder only, so it must be set before the
	 * first holder is created.
	 */
	int type;

	public MyAdapter(List<NoticeresModel> dataset, int type) {
		mDataset = dataset;
		this.type = type;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView mTitle, mContent, mDate;

		public ViewHolder(View itemView) {
			super(itemView);
			// Looked up once per holder, so each of these ids has to exist in whichever layout the
			// type selects.
			mTitle = (TextView) itemView.findViewById(R.id.homepage_title1);
			mContent = (TextView) itemView.findViewById(R.id.homepage_content);
			mDate = (TextView) itemView.findViewById(R.id.homepage_date);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = null;
		if (type == TYPE_1) {
			view = View.inflate(viewGroup.getContext(), R.layout.list_item_homepage, null);
		}
		if (type == TYPE_2) {
			view = View.inflate(viewGroup.getContext(),
					R.layout.list_item_homepage_horizontal, null);
		}
		return new ViewHolder(view);

	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i) {
		// 绑定数据
		viewHolder.mTitle.setText(mDataset.get(i).getTitle());
		viewHolder.mContent.setText(mDataset.get(i).getContent());
		viewHolder.mDate.setText(mDataset.get(i).getCreatetime());
	}

	@Override
	public int getItemCount() {
		// The count follows the dataset's current size, as the list is held by reference.
		return mDataset.size();
	}

}
