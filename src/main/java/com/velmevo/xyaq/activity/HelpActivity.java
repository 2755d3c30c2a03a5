/*
 * Shows a help page whose title and text are chosen by an integer "index" extra. A value of 1 or 2
 * selects a specific title and content string. Any other value shows the generic help title and
 * leaves the text view as the layout defines it. The title bar's left button routes to this
 * activity's onClick, which closes the page with a slide animation.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.view.TitleBarView;

public class HelpActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.tv_help_content)
    TextView tv_help_content;

    /**
     * Stays 0, the generic page, when the extra is absent or the intent has no extras.
     */
    private int pageIndex = 0;

    public HelpActivity() {
        super(R.layout.activity_help);
    }

    @Override
    public void initView() {
        // The catch covers an intent without extras, where getExtras() returns null and the getInt
        // call throws.
        try {
            pageIndex = getIntent().getExtras().getInt("index", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back,
                TitleBarView.Orientation.LEFT);
        switch (pageIndex) {
            case 1:
                mTitleBarView.setTitleText(R.string.title_get_code);
                tv_help_content.setText(R.string.tv_code_content);
                break;
            case 2:
                mTitleBarView.setTitleText(R.string.title_integral);
                tv_help_content.setText(R.string.tv_integral_content);
                break;
            default:
                mTitleBarView.setTitleText(R.string.title_help);
                break;
        }
        // Registering the activity itself sends the click to onClick below, which matches the
        // button by R.id.title_btn_left.
        mTitleBarView.setBtnLeftOnclickListener(this);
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

            default:
                break;
        }
    }
}
