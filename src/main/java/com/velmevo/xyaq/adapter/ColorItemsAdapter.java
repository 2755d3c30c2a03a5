/*
 * Binds home-page items to horizontal RecyclerView cards showing title, content, creation time and
 * an image fetched through the shared Volley ImageLoader. Each bind tags the image view with the
 * item's URL and checks that tag when the answer arrives, so a reused card shows only the image
 * for the item it currently holds. SampleViewHolder looks up the four views once for each created
 * card.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.network.volley.MyVolley;
import com.velmevo.xyaq.util.CommonMethod;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class ColorItemsAdapter
	    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		private boolean test = false;
		List<HomeListBean> data;
		Context context;
		public ColorItemsAdapter(Context context, List<HomeListBean> data) {
			this.data = data;
			this.context=context;
		}
		@Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
	        // Inflating with the parent and false applies the parent's layout params without
	        // attaching the card; RecyclerView attaches it itself.
	        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_homepage_horizontal, viewGroup, false);
	        return new SampleViewHolder(view);
	    }

	    @Override
		public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
	    	SampleViewHolder viewHolder = (SampleViewHolder) genericHolder;
			
			viewHolder.homepage_title.setText(data.get(position).getTitle());
			viewHolder.homepage_content.setText(data.get(position).getContent());
			viewHolder.homepage_date.setText(data.get(position).getCreatetime());
			String img_url=data.get(position).getImage();
			// The tag is set before any request starts so the callbacks below compare against the
			// current binding.
			viewHolder.homepage_image.setTag(img_url);
			// An empty or null URL skips the image request and shows the default image.
			if(!TextUtils.isEmpty(img_url)){
				 final ImageView image = viewHolder.homepage_image;
				 // The stock listener shows the default image while the bitmap is null and on
				 // error, and the bitmap once it arrives; the same resource serves as placeholder
				 // and failure image.
				 final ImageLoader.ImageListener listener = ImageLoader.getImageListener(image, R.mipmap.safe_news_default, R.mipmap.safe_news_default);
				 // An answer is shown only while the view is still tagged with its URL, so a late
				 // answer for a card rebound since then is dropped.
				 MyVolley.getImageLoader().get(CommonMethod.getImgUrl(img_url), new ImageLoader.ImageListener() {
					 @Override
					 public void onResponse(Bitmap bitmap) {
						 if (img_url.equals(image.getTag())) listener.onResponse(bitmap);
					 }

					 @Override
					 public void onErrorResponse(VolleyError error) {
						 if (img_url.equals(image.getTag())) listener.onErrorResponse(error);
					 }
				 });
		     } else {
				 // Without this, a reused card would keep the previous item's image.
				 viewHolder.homepage_image.setImageResource(R.mipmap.safe_news_default);
		     }
			
	    }

	    @Override
	    public int getItemCount() {
	        return data.size();
	    }

	    public static class SampleViewHolder extends RecyclerView.ViewHolder
	    {

	    	public TextView homepage_title;
			public TextView homepage_content;
			public TextView homepage_date;
			public ImageView homepage_image;
	    	/**
	    	 * Views are found once here, so binds only set their content.
	    	 */
	    	public SampleViewHolder(View view) {
	    		super(view);
	    		homepage_title= (TextView) view.findViewById(R.id.homepage_title);
	    		homepage_content=(TextView) view.findViewById(R.id.homepage_content);
	    		homepage_date=(TextView) view.findViewById(R.id.homepage_date);
	    		homepage_image=(ImageView) view.findViewById(R.id.homepage_image);
		       
		       }
	    }
}
