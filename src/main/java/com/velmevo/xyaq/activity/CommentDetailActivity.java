/*
 * Comment list for one item, identified by the "id" extra and a "flag" extra that defaults to 0.
 * initData sets up the title bar, then GETs the comments for the enterprise account id. It turns
 * each JSON entry into a CmtDetailVO appended to ls and shows the entries through
 * CmtDetailAdapter. default_layout is made visible when the status is not 1, when parsing fails,
 * or when the network request fails. comment_detail_ls is set in initView and read in onSuccess,
 * so initView must have run before the response arrives.
 */
package com.velmevo.xyaq.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.CmtDetailAdapter;
import com.velmevo.xyaq.bean.CmtDetailVO;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailActivity extends BaseActivity {
    private TitleBarView mTitleBarView;
    /**
     * Collects the parsed comments. The adapter is built over this same list, so each later load
     * appends to it and then notifies the adapter.
     */
    private List<CmtDetailVO> ls = new ArrayList<>();
    private FinalHttp fh = new FinalHttp();
    /**
     * Created on the first successful load; later loads only call notifyDataSetChanged.
     */
    private CmtDetailAdapter adapter;
    private ListView comment_detail_ls;
    @Bind(R.id.default_layout)
    RelativeLayout default_layout;

    public CommentDetailActivity() {
        super(R.layout.activity_comment_detail);
    }

    @Override
    public void initData() {
        String id = getIntent().getStringExtra("id");
        int flag = getIntent().getIntExtra("flag", 0);
        String AccountID = AppShareData.getEnterpriseId();
        // The title bar is looked up here by hand rather than bound, so its setup lives in
        // initData.
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText("评论详情");
        mTitleBarView.setBtnRight(R.mipmap.share, TitleBarView.Orientation.RIGHT);
        mTitleBarView.setBtnLeftOnclickListener(this);
        System.out.println(Constants.Url + "/index.php/api/newscommentApi/getcomment" + "?AccountID=" + AccountID + "&" +
                "flag=1&arcID=" + id);
        // The query carries AccountID, flag and arcID; for example flag 0 and id "12" end the URL
        // with "&flag=0&arcID=12".
        fh.get(Constants.Url + "/index.php/api/newscommentApi/getcomment" + "?AccountID=" + AccountID + "&" +
                "flag=" + flag + "&arcID=" + id, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Only status 1 counts as success; each entry in the data array supplies
                    // content, HeadImgUrl, NickName and commentTime.
                    if (json.optInt("status") == 1) {
                        JSONArray data = json.optJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            CmtDetailVO cmt = new CmtDetailVO();
                            JSONObject item = data.optJSONObject(i);
                            cmt.setComment(item.optString("content"));
                            cmt.setHeadimg(item.optString("HeadImgUrl"));
                            cmt.setName(item.optString("NickName"));
                            cmt.setTime(item.optString("commentTime"));
                            ls.add(cmt);
                        }
                        // The adapter gets BaseActivity's shared context and the ls list itself.
                        if (adapter == null) {
                            adapter = new CmtDetailAdapter(BaseActivity.mContext, ls);
                            comment_detail_ls.setAdapter(adapter);
                        } else adapter.notifyDataSetChanged();
                    } else {
                        // Any other status is treated as no comments: a toast plus the empty-state
                        // layout.
                        toast("暂无评论");
                        default_layout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error also shows the empty-state layout.
                    default_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.network_error);
                default_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initView() {
        // Must be set before the response handler in initData uses this list view.
        comment_detail_ls = (ListView) findViewById(R.id.comment_detail_ls);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button closes the screen with a slide-out animation.
            case R.id.title_btn_left:
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
        }
    }
}
