/*
 * Pages through a list of string lists, where each page is a grid whose cells come from one inner
 * list through FaceAdapter. A click on a grid cell is looked up in that page's own list and
 * passed, with the clicked view, to the OnPagerItemClickListener registered through the setter.
 */
package com.velmevo.xyaq.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velmevo.xyaq.R;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

	private List<List<String>> images;
	private Context context;
	private ViewPager viewpager;
	/**
	 * Must be set before any cell is clicked, because onItemClick calls it directly.
	 */
	private OnPagerItemClickListener onPagerItemClickListener;

	public HomePagerAdapter(ViewPager viewpager, List<List<String>> images, Context context) {
		this.viewpager = viewpager;
		this.images = images;
		this.context = context;

		
	}

	public void setOnPagerItemClickListener(OnPagerItemClickListener onPagerItemClickListener) {
		this.onPagerItemClickListener = onPagerItemClickListener;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its own view, since instantiateItem returns the inflated view as
		// the object.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View face_gd_item = LayoutInflater.from(context).inflate(R.layout.face_gd_item, null);
		GridView face_grid = (GridView) face_gd_item.findViewById(R.id.face_grid);
		// The captured final position ties each grid to its page's list; a click on cell 3 of page
		// 1 sends images.get(1).get(3).
		face_grid.setAdapter(new FaceAdapter(context,  images.get(position)));
		face_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				String data = images.get(position).get(p);
				System.out.println(data);
				onPagerItemClickListener.onPagerItemClick(view, data);
			}
		});
		// The page goes into the ViewPager passed to the constructor, at index 0, and that same
		// view is returned as the page key.
		viewpager.addView(face_gd_item, 0);
		return face_gd_item;
	}

	public interface OnPagerItemClickListener {
		void onPagerItemClick(View view, String data);
	}

}
