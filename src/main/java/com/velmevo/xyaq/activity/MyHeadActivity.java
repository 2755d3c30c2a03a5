/*
 * Shows the current avatar in a TouchImageView sized to the screen's full width and half its
 * height. Tapping save hands the view's drawing cache, a bitmap of what the view currently draws,
 * to Bimp.saveHeadImage.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.Bimp;
import com.velmevo.xyaq.util.ScreenUtil;
import com.velmevo.xyaq.view.TouchImageView;

public class MyHeadActivity extends BaseActivity{

    @Bind(R.id.iv_head)
    TouchImageView iv_head;//头像
    @Bind(R.id.save)
    TextView save;
    public MyHeadActivity() {
        super(R.layout.activity_head);
    }
    @Override
    public void initView() {
        iv_head.setImageUrl(AppShareData.getAvatarUrl());
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(iv_head.getLayoutParams());
        int width = ScreenUtil.getInstance(MyHeadActivity.this).width;
        int height = ScreenUtil.getInstance(MyHeadActivity.this).height;
        // The top and bottom margins are each a quarter of the screen height and the image takes
        // the half between them; a 1920 px screen gives 480 px each and a 960 px image.
        margin.setMargins(0, height / 4, 0, height / 4);
        // Building the LinearLayout params from the margin params keeps the quarter-height
        // margins; width and height are then overridden.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        layoutParams.height = height / 2;
        layoutParams.width = width;
        iv_head.setLayoutParams(layoutParams);
        // The drawing cache must be on before onClick calls getDrawingCache, which turns the
        // rendered view into a bitmap.
        iv_head.setDrawingCacheEnabled(true);
    }
    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        save.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.save:
                // The bitmap saved is what the view shows at that moment, including any pan or
                // zoom.
                Bimp.saveHeadImage(this,iv_head.getDrawingCache());
                break;
        }
    }
}
