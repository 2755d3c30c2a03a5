/*
 * Image carousel on ViewPager. addImageUrls appends bitmaps to a shared list and installs a fresh
 * adapter over it, and each page is a new center-cropped ImageView. Taps on a page go to the
 * optional ViewPagerClick listener, which can read the page's 1-based number from the view tag.
 */
package com.velmevo.xyaq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：每页一张图，页视图的 tag 是从 1 起的序号
 */
public class ViewPagerBarnner extends ViewPager {
    /**
     * Backs every adapter; calls to addImageUrls accumulate, so a second call shows the old and
     * new images together.
     */
    private final List<Bitmap> images = new ArrayList<>();
    private ViewPagerClick viewPagerClick;

    public interface ViewPagerClick {
        void viewPagerOnClick(View view);
    }

    public ViewPagerBarnner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPagerClick(ViewPagerClick viewPagerClick) {
        this.viewPagerClick = viewPagerClick;
    }

    public void addImageUrls(List<Bitmap> bitmaps) {
        images.addAll(bitmaps);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the ImageViews themselves, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageBitmap(images.get(position));
                // Position 0 gets tag 1, and position 2 gets tag 3.
                image.setTag(position + 1);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so it may be set after the pages
                        // exist.
                        if (viewPagerClick != null) {
                            viewPagerClick.viewPagerOnClick(v);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
