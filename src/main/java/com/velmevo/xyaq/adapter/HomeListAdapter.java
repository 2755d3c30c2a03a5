/*
 * Renders each HomeBean as one list row made of a header tag and up to five fixed item slots, each
 * slot having a title, content, date, image and click target. getView inflates the row layout only
 * when no recycled view is offered, caches its children in a ViewHolder stored as the view's tag,
 * and reads that holder back for recycled views. On every bind it first resets all slots, then
 * walks the bean's inner list and fills slot i+1 for index i, requesting images through MyVolley's
 * shared image loader. getCount and getView read the constructor's list directly on each call, so
 * the rows follow its current contents.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.bean.HomeBean;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.network.volley.MyVolley;
import com.velmevo.xyaq.util.CommonMethod;

import java.util.List;

public class HomeListAdapter extends BaseAdapter{
	
	/**
	 * The beans shown, one per row; the field holds the caller's list itself, not a copy.
	 */
	List<HomeBean> homeBean;
	Context context;
	LayoutInflater inflater;
	
	
	public HomeListAdapter(Context context,
			List<HomeBean> data) {
		this.homeBean = data;
		this.context = context;
		// One inflater is built from the constructor's context and reused for every new row.
		inflater = LayoutInflater.from(context);
	}
	
	

	@Override
	public int getCount() {
		// One row per bean, so the row count is the outer list's size, not the number of inner
		// items.
		return homeBean.size();
	}

	@Override
	public Object getItem(int position) {
		return homeBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a place in the list rather than to a
		// bean.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is offered, so the layout is inflated and each
		// child looked up once; later binds of the same view take the holder from its tag and skip
		// every findViewById call.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item2_homepage,
					null);
			viewHolder.tag_text = (TextView) convertView
					.findViewById(R.id.tag_text);
			viewHolder.homepage_content1 = (TextView) convertView
					.findViewById(R.id.homepage_content1);
			viewHolder.homepage_content2 = (TextView) convertView
					.findViewById(R.id.homepage_content2);
			viewHolder.homepage_content3 = (TextView) convertView
					.findViewById(R.id.homepage_content3);
			viewHolder.homepage_content4 = (TextView) convertView
					.findViewById(R.id.homepage_content4);
			viewHolder.homepage_content5 = (TextView) convertView
					.findViewById(R.id.homepage_content5);
			viewHolder.homepage_title1 = (TextView) convertView
					.findViewById(R.id.homepage_title1);
			
			viewHolder.homepage_title2 = (TextView) convertView
					.findViewById(R.id.homepage_title2);
			viewHolder.homepage_title3 = (TextView) convertView
					.findViewById(R.id.homepage_title3);
			viewHolder.homepage_title4 = (TextView) convertView
					.findViewById(R.id.homepage_title4);
			viewHolder.homepage_title5 = (TextView) convertView
					.findViewById(R.id.homepage_title5);
			viewHolder.homepage_date1 = (TextView) convertView
					.findViewById(R.id.homepage_date1);
			viewHolder.homepage_date2 = (TextView) convertView
					.findViewById(R.id.homepage_date2);
			viewHolder.homepage_date3 = (TextView) convertView
					.findViewById(R.id.homepage_date3);
			viewHolder.homepage_date4 = (TextView) convertView
					.findViewById(R.id.homepage_date4);
			viewHolder.homepage_date5 = (TextView) convertView
					.findViewById(R.id.homepage_date5);
			viewHolder.homepage_date5 = (TextView) convertView
					.findViewById(R.id.homepage_date5);
			
			viewHolder.homepage_layout1 = (LinearLayout) convertView
					.findViewById(R.id.homepage_layout1);
			viewHolder.homepage_layout2 = (LinearLayout) convertView
					.findViewById(R.id.homepage_layout2);
			viewHolder.homepage_layout3 = (LinearLayout) convertView
					.findViewById(R.id.homepage_layout3);
			viewHolder.homepage_layout4 = (LinearLayout) convertView
					.findViewById(R.id.homepage_layout4);
			viewHolder.homepage_layout5 = (LinearLayout) convertView
					.findViewById(R.id.homepage_layout5);
			viewHolder.homepage_image1 = (ImageView) convertView
					.findViewById(R.id.homepage_image1);
			viewHolder.homepage_image2 = (ImageView) convertView
					.findViewById(R.id.homepage_image2);
			viewHolder.homepage_image3 = (ImageView) convertView
					.findViewById(R.id.homepage_image3);
			viewHolder.homepage_image4 = (ImageView) convertView
					.findViewById(R.id.homepage_image4);
			viewHolder.homepage_image5 = (ImageView) convertView
					.findViewById(R.id.homepage_image5);
			viewHolder.big_layout = (LinearLayout) convertView.findViewById(R.id.big_layout);
			// The else branch depends on every view this method has returned carrying its holder
			// as the tag.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every slot and big_layout start hidden and every image cleared, so a recycled row keeps
		// nothing of the item it showed before; the loop shows the slots this bean fills.
		final HomeBean bean = homeBean.get(position);
		// The header text comes from the outer bean's title, while the slots below take the inner
		// items' titles.
		viewHolder.tag_text.setText(bean.getTitle());
		viewHolder.big_layout.setVisibility(View.GONE);
		viewHolder.homepage_layout1.setVisibility(View.GONE);
		viewHolder.homepage_layout2.setVisibility(View.GONE);
		viewHolder.homepage_layout3.setVisibility(View.GONE);
		viewHolder.homepage_layout4.setVisibility(View.GONE);
		viewHolder.homepage_layout5.setVisibility(View.GONE);
		viewHolder.homepage_image1.setImageDrawable(null);
		viewHolder.homepage_image2.setImageDrawable(null);
		viewHolder.homepage_image3.setImageDrawable(null);
		viewHolder.homepage_image4.setImageDrawable(null);
		viewHolder.homepage_image5.setImageDrawable(null);
		// Index i picks slot i+1, and indexes 5 and above match no branch, so at most five items
		// show. A list of 3 shows slots 1 to 3 plus big_layout; a list of 2 shows slots 1 and 2
		// with big_layout hidden; an empty list skips the loop and keeps the reset state.
		for (int i = 0; i < bean.getList().size(); i++) {
			final HomeListBean list = bean.getList().get(i);
			String img_url=list.getImage();
			// The test depends only on the inner list's size, so every pass of the loop sets
			// big_layout the same way: visible from three items up.
			if (bean.getList().size() > 2) {
				viewHolder.big_layout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.big_layout.setVisibility(View.GONE);
			}
				// Each branch binds one slot, with identical steps using that slot's own views.
				if (i == 0) {
					viewHolder.homepage_layout1.setVisibility(View.VISIBLE);
					viewHolder.homepage_content1.setText(list.getContent());
					viewHolder.homepage_title1.setText(list.getTitle());
					viewHolder.homepage_date1.setText(list.getCreatetime());
					// A null or empty image path skips the load request, so that slot's ImageView
					// stays cleared and shows its default background.
					if (!TextUtils.isEmpty(img_url)) {
						// The stored path goes through CommonMethod.getImgUrl before the request,
						// and the request also receives this slot's ImageView.
						MyVolley.getImageLoader().get(
								CommonMethod.getImgUrl(img_url),
								viewHolder.homepage_image1);
					}
					// The slot is tagged with its index in the inner list; the listener below
					// reads the item it captured, not this tag.
					viewHolder.homepage_layout1.setTag(i);
					// Setting a new listener replaces the one left from the view's previous bind,
					// and it captures this item, so a click always refers to the item bound now.
					viewHolder.homepage_layout1
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The toast uses the adapter's context and shows the item's
									// title.
									SystemMethod.showShortToast(context, list.getTitle());
								}
							});
				} else if (i == 1) {
					// The second item fills slot 2 through the same steps as slot 1.
					viewHolder.homepage_layout2.setVisibility(View.VISIBLE);
					viewHolder.homepage_content2.setText(list.getContent());
					viewHolder.homepage_title2.setText(list.getTitle());
					viewHolder.homepage_date2.setText(list.getCreatetime());
					if (!TextUtils.isEmpty(img_url)) {
						MyVolley.getImageLoader().get(
								CommonMethod.getImgUrl(img_url),
								viewHolder.homepage_image2);
					}
					viewHolder.homepage_layout2.setTag(i);
					viewHolder.homepage_layout2
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SystemMethod.showShortToast(context, list.getTitle());
								}
							});
				} else if (i == 2) {
					// The third item fills slot 3; by this point big_layout is visible because the
					// list has more than two items.
					viewHolder.homepage_layout3.setVisibility(View.VISIBLE);
					viewHolder.homepage_content3.setText(list.getContent());
					viewHolder.homepage_title3.setText(list.getTitle());
					viewHolder.homepage_date3.setText(list.getCreatetime());
					if (!TextUtils.isEmpty(img_url)) {
						MyVolley.getImageLoader().get(
								CommonMethod.getImgUrl(img_url),
								viewHolder.homepage_image3);
					}
					viewHolder.homepage_layout3.setTag(i);
					viewHolder.homepage_layout3
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SystemMethod.showShortToast(context, list.getTitle());
								}
							});
				} else if (i == 3) {
					viewHolder.homepage_layout4.setVisibility(View.VISIBLE);
					viewHolder.homepage_content4.setText(list.getContent());
					viewHolder.homepage_title4.setText(list.getTitle());
					viewHolder.homepage_date4.setText(list.getCreatetime());
					if (!TextUtils.isEmpty(img_url)) {
						MyVolley.getImageLoader().get(
								CommonMethod.getImgUrl(img_url),
								viewHolder.homepage_image4);
					}
					viewHolder.homepage_layout4.setTag(i);
					viewHolder.homepage_layout4
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SystemMethod.showShortToast(context, list.getTitle());
								}
							});
				} else if (i == 4) {
					// The fifth item fills the last slot; items after it match none of these
					// branches.
					viewHolder.homepage_layout5.setVisibility(View.VISIBLE);
					viewHolder.homepage_content5.setText(list.getContent());
					viewHolder.homepage_title5.setText(list.getTitle());
					viewHolder.homepage_date5.setText(list.getCreatetime());
					if (!TextUtils.isEmpty(img_url)) {
						MyVolley.getImageLoader().get(
								CommonMethod.getImgUrl(img_url),
								viewHolder.homepage_image5);
					}
					viewHolder.homepage_layout5.setTag(i);
					viewHolder.homepage_layout5
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SystemMethod.showShortToast(context, list.getTitle());
								}
							});
				}
			
		}

		// The same view is returned whether it was newly inflated or recycled; only its contents
		// were rebound.
		return convertView;
	}

	/**
	 * Holds 16 TextViews, 6 LinearLayouts and 5 ImageViews of one row, found once when that row is
	 * inflated and reused on each later bind.
	 */
	public class ViewHolder {
		TextView tag_text, homepage_content1, homepage_content2,
				homepage_content3, homepage_content4, homepage_content5,
				homepage_title1, homepage_title2, homepage_title3,
				homepage_title4, homepage_title5, homepage_date1,
				homepage_date2, homepage_date3, homepage_date4, homepage_date5;
		LinearLayout homepage_layout1, homepage_layout2, homepage_layout3,
				homepage_layout4, homepage_layout5, big_layout;
		ImageView homepage_image1, homepage_image2, homepage_image3,
				homepage_image4, homepage_image5;
	}

}
