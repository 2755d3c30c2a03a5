/*
 * First-launch guide. initView decodes the three guide images into bitmaps and hands them to the
 * pager, and clicks on pages come back through viewPagerOnClick. Only a click on the final page
 * saves the first-run flag as false, opens LoginActivity and closes this screen.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.util.ViewPagerBarnner;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：翻过引导图，点最后一页进入登录，以后启动不再显示
 */
public class GuidePagerActivity extends BaseActivity implements ViewPagerBarnner.ViewPagerClick {
    private static final int[] IMAGES = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};

    public GuidePagerActivity() {
        super(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        List<Bitmap> pages = new ArrayList<>();
        for (int image : IMAGES) {
            pages.add(BitmapFactory.decodeResource(getResources(), image));
        }
        ViewPagerBarnner guide_pager = (ViewPagerBarnner) findViewById(R.id.guide_pager);
        guide_pager.addImageUrls(pages);
        guide_pager.setViewPagerClick(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    /** 页的 tag 是从 1 起的序号，只有最后一页进入登录 */
    @Override
    public void viewPagerOnClick(View view) {
        // The tag is compared with IMAGES.length, so the exit stays on the last page if images are
        // added; with three images only tag 3 goes on.
        if ((Integer) view.getTag() == IMAGES.length) {
            PrefsHelper.getPrefsHelper(this).savePref("xg_isfirstin", false);
            startActivity(new Intent(this, LoginActivity.class));
            defaultFinish();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
