/*
 * Builds and fills list rows for news items. newView creates a holder for the safe-news activity
 * layout and returns its view. bindView expects that view's tag to be the holder, loads the item
 * image through the shared Volley ImageLoader, shows the title, and makes the image open the news
 * detail screen. releaseView does nothing.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.NewsDetailActivity;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.network.volley.MyVolley;
import com.android.volley.toolbox.ImageLoader;

public class SafeNewsActivityViewBuilder implements ViewBuilderDelegate <HomeListBean> {
	Context mContext;

	public SafeNewsActivityViewBuilder(Context context) {
		mContext = context;
	}

	@Override
	public View newView(LayoutInflater inflater, ViewGroup parent, HomeListBean data) {
		ViewHolder viewHolder = new ViewHolder(inflater, parent, R.layout.list_item_safe_news_activity);
		return viewHolder.getConvertView();
	}

	@Override
	public void bindView(View view, int position, final HomeListBean data) {
		ViewHolder holder = (ViewHolder) view.getTag();
		ImageView activityImage = (ImageView) holder.getView(R.id.activity_image);
		String img_url = data.getImage();
		// With an empty or null URL no listener load is started. With a URL, the default drawable
		// shows while loading and on error.
		if (!TextUtils.isEmpty(img_url)) {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(activityImage,
					R.mipmap.safe_news_activity_default, R.mipmap.safe_news_activity_default);
			MyVolley.getImageLoader().get(img_url, listener);
		}
		MyVolley.getImageLoader().get(data.getImage(), activityImage);
		TextView title = (TextView) holder.getView(R.id.text_title);

		// A fresh listener is set on each bind, so a recycled row opens the item it was last bound
		// to.
		activityImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				// The type is written onto the bound bean itself, so the change stays on the
				// list's object. The bean is then passed to the detail activity under the key
				// "data".
				data.setType("2");
				bundle.putSerializable("data", data);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		title.setText(data.getTitle());
	}

	@Override
	public void releaseView(View view, HomeListBean data) {
		
	}

}
