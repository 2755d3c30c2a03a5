/*
 * Profile screen: the index extra chooses both the title and which fragment fills
 * person_container.
 */
package com.velmevo.xyaq.activity;

import android.view.View;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.fragment.ChildDataFragment;
import com.velmevo.xyaq.fragment.MyDataFragment;
import com.velmevo.xyaq.view.TitleBarView;

/**
 * 资料页：index 0 为自己的资料，1 为小孩资料
 */
public class PersonDataActivity extends BaseActivity {

    public PersonDataActivity() {
        super(R.layout.activity_person_data);
    }

    @Override
    public void initView() {
        // Only 1 selects the child's data; 0, a missing extra or any other value shows the user's
        // own data.
        boolean child = getIntent().getIntExtra("index", 0) == 1;
        TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(child ? "小孩资料" : "个人资料");
        mTitleBarView.setBtnLeftOnclickListener(this);
        // replace is used rather than add, so when onCreate runs again the new fragment takes the
        // container's place instead of stacking on top of a restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.person_container,
                child ? new ChildDataFragment() : new MyDataFragment()).commit();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        defaultFinish();
    }
}
