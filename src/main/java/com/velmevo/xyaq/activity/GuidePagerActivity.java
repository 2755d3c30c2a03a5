package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.PrefsHelper;

/**
 * 首次启动的引导页：翻过引导图，点最后一页进入登录，以后启动不再显示
 */
public class GuidePagerActivity extends BaseActivity {
    private static final int[] IMAGES = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
    private ViewPager guide_pager;

    public GuidePagerActivity() {
        super(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        guide_pager = (ViewPager) findViewById(R.id.guide_pager);
        guide_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(GuidePagerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(IMAGES[position]);
                if (position == IMAGES.length - 1) {
                    image.setOnClickListener(GuidePagerActivity.this);
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.getPrefsHelper(this).savePref("xg_isfirstin", false);
        startActivity(new Intent(this, LoginActivity.class));
        defaultFinish();
    }
}
