/*
 * Shows a paged ranking list plus a header card with the current user's own rank, score, level and
 * comment count. initView sets up the title bar and the pull list, and builds the adapter over
 * rankModels. initData requests page 1 through BuildingData. The response handler refills
 * rankModels in place, fills myRank and index, tells the adapter to redraw, and writes the header
 * views. The handler needs adapter and the bound views, and onResume needs finalBitmap, so
 * initView must have run before a response arrives or the activity resumes.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.model.RankingModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.Utility;
import com.velmevo.xyaq.view.CircleImageView;
import com.velmevo.xyaq.view.PullListView;
import com.velmevo.xyaq.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.listView_ranking)
    PullListView listView_ranking;
    @Bind(R.id.tv_title)
    TextView tv_title;  // 名字
    @Bind(R.id.head)
    ImageView iv_head;  // 头像
    @Bind(R.id.tv_rank)
    TextView tv_rank;   // 排名
    @Bind(R.id.tv_fraction)
    TextView tv_fraction;   // 积分
    @Bind(R.id.tv_me_pingjia)
    TextView tv_me_pingjia; // 个人评论数
    @Bind(R.id.tv_me_bianji)
    TextView tv_me_bianji;  // 等级

    /**
     * Built in initView over rankModels; BuildingData changes that list and then only calls
     * notifyDataSetChanged.
     */
    CommonAdapter<RankingModel> adapter;

    /**
     * Cleared and refilled in place on each status 1 response, never replaced, because the adapter
     * was handed this instance.
     */
    List<RankingModel> rankModels = new ArrayList<RankingModel>();
    /**
     * Stays null until the first status 1 response; until then the header block in onSuccess is
     * skipped.
     */
    RankingModel myRank = null;

    /**
     * Reset to 1 by pull-to-refresh and incremented by load-more. It is not rolled back when a
     * request fails.
     */
    int page = 1;   // 获取数据的页数
    /**
     * Taken from the "ranking" key of the "me" object. optInt leaves it 0 when that key is
     * missing, which shows as "NO.0".
     */
    int index = 0;  // 自己当前的排名

    FinalBitmap finalBitmap;

    /**
     * One client per activity, shared by every BuildingData call.
     */
    private FinalHttp fh = new FinalHttp();

    public RankingActivity() {
        super(R.layout.activity_ranking);
    }

    @Override
    public void initData() {
        BuildingData(page);
    }

    @Override
    public void initView() {
        finalBitmap = FinalBitmap.create(this);
        // The header avatar comes from the locally stored URL, not from the ranking response.
        Utility.showAvatarNoCache(iv_head, AppShareData.getAvatarUrl());
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setBtnRight(R.mipmap.bangzhutubiao, TitleBarView.Orientation.RIGHT);
        mTitleBarView.setTitleText(R.string.title_ranking);
        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnRightOnclickListener(this);

        listView_ranking.setOnRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                BuildingData(page);
            }
        });

        listView_ranking.setOnLoadListener(new PullListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Each status 1 response clears rankModels before adding rows, so a later page
                // replaces the rows on screen rather than appending to them.
                page++;
                BuildingData(page);
            }
        });

        listView_ranking.setLoadEnable(false);

        // Rows are drawn from the RankingModel at the holder's position. A null model leaves the
        // row's views as they were.
        adapter = new CommonAdapter<RankingModel>(this, rankModels, R.layout.list_item_ranking) {
            @Override
            public void convert(MyViewHolder holder, RankingModel model) {
                if (model != null) {
                    holder.setText(R.id.tv_item_title, model.getNickName())     // 名字
                            .setText(R.id.tv_item_content, model.getRemark())   // 感言
                            .setText(R.id.tv_pingjia, model.getLevel())         // 等级
                            .setText(R.id.tv_bianji, model.getCommentCount());  // 评论数
                    CircleImageView iv_head = (CircleImageView) holder.getView(R.id.iv_head); // 获取头像布局
                    String img_url = model.getHeadImgUrl();
                    // TextUtils.isEmpty is true for null and "", so a missing URL skips loading
                    // and the avatar view keeps whatever image it already holds.
                    if (!TextUtils.isEmpty(img_url)) {
                        Utility.showAvatarNoCache(iv_head, img_url);
                    }

                    // 获取名次布局
                    ImageView iv_index = (ImageView) holder.getView(R.id.iv_index);
                    // Converts the 0-based list position to a 1-based rank. Position 0 gives top1
                    // and position 9 gives top10. Position 10 and later (rank 11+) match no case,
                    // so iv_index keeps its previous image.
                    int index = holder.getPosition() + 1;
                    switch (index) {
                        case 1:
                            iv_index.setImageResource(R.mipmap.top1);
                            break;
                        case 2:
                            iv_index.setImageResource(R.mipmap.top2);
                            break;
                        case 3:
                            iv_index.setImageResource(R.mipmap.top3);
                            break;
                        case 4:
                            iv_index.setImageResource(R.mipmap.top4);
                            break;
                        case 5:
                            iv_index.setImageResource(R.mipmap.top5);
                            break;
                        case 6:
                            iv_index.setImageResource(R.mipmap.top6);
                            break;
                        case 7:
                            iv_index.setImageResource(R.mipmap.top7);
                            break;
                        case 8:
                            iv_index.setImageResource(R.mipmap.top8);
                            break;
                        case 9:
                            iv_index.setImageResource(R.mipmap.top9);
                            break;
                        case 10:
                            iv_index.setImageResource(R.mipmap.top10);
                            break;
                    }
                }
            }
        };
        listView_ranking.setAdapter(adapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish();
                // Applied after defaultFinish so the closing screen slides out to the right.
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;

            case R.id.title_btn_right:      //帮助
                Intent intent = new Intent(this, HelpActivity.class);
                // The help screen gets index 2 here; the registration screen opens it with 1.
                intent.putExtra("index", 2);
                skip(intent, RIGHT_IN);
                break;
        }
    }

    // 请求数据
    public void BuildingData(int page) {
        // Query values: enterprise id, user id and the requested page. ServerAction.getURL joins
        // them onto the UserRank path.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AccountID", AppShareData.getEnterpriseId());
        map.put("Pid", AppShareData.getUserId());
        map.put("page", page);
        String url = ServerAction.getURL("/index.php/api/updateuserApi/UserRank", map);
        System.out.println(url);

        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    // Only status 1 counts as data. Any other value, including a missing status
                    // (optInt gives 0), shows the "no data" toast and leaves the list and myRank
                    // as they were.
                    if (obt.optInt("status") == 1) {
                        if (rankModels.size() > 0)
                            rankModels.clear();

                        JSONObject obts = obt.optJSONObject("data");
                        // getJSONArray throws JSONException when "list" is absent. The catch below
                        // then skips onRefreshComplete and the adapter update.
                        JSONArray ar = obts.getJSONArray("list");

                        // myRank is replaced before the rows are parsed, so the header later shows
                        // this new model even if parsing stops partway.
                        myRank = new RankingModel();

                        // Row keys are read with getString, which throws on a missing key. Rows
                        // added before that point stay in rankModels, but the adapter is not
                        // notified.
                        for (int k = 0; k < ar.length(); k++) {
                            JSONObject ob = (JSONObject) ar.opt(k);
                            RankingModel model = new RankingModel();
                            model.setLevel(ob.getString("level"));
                            model.setId(ob.getString("Id"));
                            model.setNickName(ob.getString("NickName"));
                            model.setRank(ob.getString("rank"));
                            model.setRemark(ob.getString("Remark"));
                            model.setHeadImgUrl(ob.getString("HeadImgUrl"));
                            model.setCommentCount(ob.getString("commentCount"));
                            rankModels.add(model);
                        }
                        // "me" itself is required, but its fields use optString, which gives ""
                        // for a missing key instead of throwing.
                        JSONObject obtme = obts.getJSONObject("me");
                        myRank.setLevel(obtme.optString("level"));
                        myRank.setId(obtme.optString("Id"));
                        myRank.setNickName(obtme.optString("NickName"));
                        myRank.setRank(obtme.optString("rank"));
                        myRank.setRemark(obtme.optString("Remark"));
                        myRank.setHeadImgUrl(obtme.optString("HeadImgUrl"));
                        myRank.setCommentCount(obtme.optString("commentCount"));
                        index = obtme.optInt("ranking");
                    } else
                        SystemMethod.showShortToast(mContext, "暂无数据");

                    // Runs for both status outcomes so the refresh indicator always stops, except
                    // when parsing threw.
                    listView_ranking.onRefreshComplete();
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sits outside the try, so it also runs after a parse error or a non-1 status,
                // showing whatever myRank holds by then.
                if (myRank != null) {
                    tv_title.setText(myRank.getNickName());
                    tv_me_bianji.setText(myRank.getLevel());
                    tv_me_pingjia.setText(myRank.getCommentCount());
                    tv_rank.setText("NO." + index);
                    // The "rank" key feeds the score view and the "ranking" key feeds the
                    // position. For example, rank "85" with ranking 3 shows "85分" and "NO.3".
                    tv_fraction.setText(myRank.getRank() + "分");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                SystemMethod.showShortToast(mContext, "请注意网络连接");
                // Stops the refresh indicator so the list can be pulled again; rankModels is left
                // unchanged.
                listView_ranking.onRefreshComplete();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // finalBitmap is created in initView, so this relies on initView having run before the
        // first resume.
        finalBitmap.setExitTasksEarly(false);
    }
}
