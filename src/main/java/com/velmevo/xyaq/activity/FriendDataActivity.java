/*
 * Read-only profile screen for a friend: every value shown comes from the launching intent's
 * extras, and no request is made although a FinalHttp is created. The eight annotated fields come
 * from the generated binder, while the title bar is looked up by hand in initView, and its back
 * button just closes the screen.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.util.Utility;
import com.velmevo.xyaq.view.TitleBarView;

import net.tsz.afinal.FinalHttp;

/***
 * 好友资料
 */
public class FriendDataActivity extends BaseActivity{
    @Bind(R.id.next)
    ImageView next;
    @Bind(R.id.tv_nickName)
    TextView tv_nickName;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_identity)
    TextView tv_identity;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_signature)
    TextView tv_signature;

    private TitleBarView mTitleBarView;
    FinalHttp fh = new FinalHttp();
    private String user;

    public FriendDataActivity() {
        super(R.layout.activity_friend_data);
    }

    @Override
    public void initView() {
        mTitleBarView=(TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.title_person_data2);
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The intent must carry extras; getExtras returns null otherwise and each of the following
        // calls would throw.
        Intent intent = getIntent(); 
        
        // user keeps the user_name extra, which is separate from the UserName extra shown as the
        // phone number below.
        user =intent.getExtras().getString("user_name");
        tv_nickName.setText(intent.getExtras().getString("NickName"));
        tv_sex.setText(intent.getExtras().getString("Sex"));
        tv_identity.setText(intent.getExtras().getString("RelationShip"));
        tv_signature.setText(intent.getExtras().getString("Remark"));

        tv_address.setText(intent.getExtras().getString("Address"));
        tv_phone.setText(intent.getExtras().getString("UserName"));
        String img_url=intent.getExtras().getString("HeadImgUrl");
        // Without a URL the avatar stays as the layout defines it and no load is attempted.
        if(!TextUtils.isEmpty(img_url) ) {
            Utility.showAvatarNoCache(iv_head, img_url);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

}
