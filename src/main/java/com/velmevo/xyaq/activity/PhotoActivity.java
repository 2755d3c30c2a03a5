/*
 * Full-screen viewer that pages through the static bitmap list, starting at the position in the ID
 * extra. The pager adapter reads that list directly, so it shows whatever the list holds when
 * pages are built. Tapping any image closes the screen.
 */
package com.velmevo.xyaq.activity;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmevo.xyaq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：翻看 bitmap 中的图片，从 ID 指定的一张开始，点图返回
 */
public class PhotoActivity extends BaseActivity {
    /**
     * The list is static, so it outlives this activity, and the adapter below reads it directly
     * instead of copying it.
     */
    public static List<Bitmap> bitmap = new ArrayList<Bitmap>();

    public PhotoActivity() {
        super(R.layout.activity_photo);
    }

    @Override
    public void initView() {
        ViewPager photo_pager = (ViewPager) findViewById(R.id.photo_pager);
        photo_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bitmap.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, which instantiateItem returns
                // and destroyItem removes from the container.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoActivity.this);
                image.setImageBitmap(bitmap.get(position));
                image.setOnClickListener(PhotoActivity.this);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without an ID extra, the viewer starts at the first image.
        photo_pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Plain finish() is used, not defaultFinish, so no slide-out transition is applied.
        finish();
    }
}
