/*
 * Favourites screen that sets up a title bar with a back arrow and, in initView, builds fixed
 * sample data in memory: four groups, each holding a list of fifteen ListModel entries. Nothing is
 * fetched, and the shown code fills no list view. Only the back button is handled, and it closes
 * the screen with a slide animation.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.model.ListModel;
import com.velmevo.xyaq.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：我的收藏
 */
public class CollectionActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    /* 要显示的父项列表 */
    private List<Map<String, Object>> group;

    List<ListModel> listModels;

    public CollectionActivity() {
        super(R.layout.activity_collection);
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText("我的收藏");
        mTitleBarView.setBtnLeftOnclickListener(this);

        int count = 0;
        /* 设置要显示的父项数组，便于管理 */
        group = new ArrayList<>();
        // Group i gets the value "group"+i and its own list. For even i each entry's type name and
        // tag are both "1", and for odd i both are "0", so groups 0 and 2 get "1" while groups 1
        // and 3 get "0".
        for (int i = 0; i < 4; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("group", "group" + i);
            listModels = new ArrayList<ListModel>();
            count++;
            for (int k = 0; k < 15; ++k) {
                count++;
                ListModel model = new ListModel();
                model.setTitle("2014年度年终考核工作" + i);
                model.setDate("2015-12-15");
                if (i % 2 == 0) model.setTypeName("1");
                else model.setTypeName("0");

                if (i % 2 == 0) model.setTag("1");
                else model.setTag("0");
                model.setContent("2014年度年终考核工作2014年度年终考核工作2014年度年终考核工作2014年度年终考核" +
                        "工作");
                listModels.add(model);
                // Each pass puts the same list under the same key, so when the inner loop ends the
                // map holds the list with all fifteen entries.
                map.put("data", listModels);
            }
            group.add(map);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
        }
    }
}
