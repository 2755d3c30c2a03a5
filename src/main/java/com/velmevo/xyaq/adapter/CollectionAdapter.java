/*
 * Lists saved home-page items grouped by type, each row showing title, content, creation time and
 * an image loaded through FinalBitmap with loading and failure placeholders. A heading naming the
 * type appears on the row that is the first with that type, so rows must be grouped by type for
 * each heading to show once. Types "1", "2" and "3" each map to a fixed heading text.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.bean.HomeListBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CollectionAdapter extends BaseAdapter{
	Context context;
	List<HomeListBean> data;
	LayoutInflater inflater;
	public CollectionAdapter(Context context, List<HomeListBean> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list asks this adapter for no views.
		return data==null ? 0 : data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		//convertView为null的时候初始化布局
		if (convertView == null) {
			holder = new ViewHolder();
			//导入布局并赋值给convertView
			convertView = inflater.inflate(R.layout.list_item_text, null);
			holder.tag_text = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.homepage_title = (TextView) convertView.findViewById(R.id.homepage_title);
			holder.homepage_content = (TextView) convertView.findViewById(R.id.homepage_content);
			holder.homepage_date = (TextView) convertView.findViewById(R.id.homepage_date);
			holder.homepage_image = (ImageView) convertView.findViewById(R.id.homepage_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeListBean list = data.get(i);
		// The type string doubles as the section key passed to getPositionForSection.
		String tag=list.getType();
		//如果当前位置等于该分类第一次出现的位置，则显示分类标题
		if(i == getPositionForSection(tag)){
			holder.tag_text.setVisibility(View.VISIBLE);
			if(tag.equals("1")) {
				holder.tag_text.setText("安全教育");
			}else if (tag.equals("2")) {
				holder.tag_text.setText("安全动态");
			}else if(tag.equals("3")){
				holder.tag_text.setText("校园资讯");
			}
		}else{
			holder.tag_text.setVisibility(View.GONE);
		}
		holder.homepage_title.setText(list.getTitle());
		holder.homepage_content.setText(list.getContent());
		holder.homepage_date.setText(list.getCreatetime());
		String img_url=list.getImage();

		// A loader is set up with the two placeholder images on each bind, then fills the reused
		// image view from img_url.
		FinalBitmap bitmap=FinalBitmap.create(context);
		bitmap.configLoadingImage(R.mipmap.safe_news_default);
		bitmap.configLoadfailImage(R.mipmap.img_load_fail);
		bitmap.display(holder.homepage_image, img_url);
		return convertView;

	}
	class ViewHolder {
		TextView tag_text;
		LinearLayout layout;
		TextView homepage_title;
		TextView homepage_content;
		TextView homepage_date;
		ImageView homepage_image;
	}

	public int getPositionForSection(String section) {
		// Linear scan over all rows that stops with -1 at the first row whose type is empty, so a
		// type placed after an empty one never gets a heading; types ["1","","2"] give 0 for "1"
		// and -1 for "2".
		for (int i = 0; i < getCount(); i++) {
			String sortStr = data.get(i).getType();
			if(sortStr.isEmpty()){
				return -1;
			}
			if (sortStr.equals(section)) {
				return i;
			}
		}
		return -1;
	}



}
