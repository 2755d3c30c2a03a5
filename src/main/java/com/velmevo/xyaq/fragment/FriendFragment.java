/*
 * Builds the circle screen: a title bar, a row for the user's first chat group, two notice rows
 * with unread badges, and a horizontally scrolling strip of member head images. initView wires the
 * views and sends one HTTP request. The JSON data array from that request feeds the image strip
 * (element 2) and the two notice rows (elements 1 and 0). onResume separately asks the Tencent
 * group manager for the group list until a group id is known. Clicking a row opens the chat or
 * notice screen, and opening a notice row saves false under a key built from that notice's title,
 * so its badge stays hidden on later loads.
 */
package com.velmevo.xyaq.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.BaseChatActivity;
import com.velmevo.xyaq.activity.MyRoomActivity;
import com.velmevo.xyaq.activity.NoticeClassActivity;
import com.velmevo.xyaq.base.BaseFragment;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.TitleBarView;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：圈子页面
 */
public class FriendFragment extends BaseFragment implements View.OnClickListener {
    private GridView friend_gd;
    private TitleBarView mTitleBarView = null;
    /**
     * Head image URLs from the last successful response; cleared and refilled on each load and
     * handed to the grid adapter.
     */
    private List<String> ls = new ArrayList<String>();
    private Context mcontext;
    private TextView my_room;
    private String tag = "FriendFragment";
    /**
     * Countdown for the my_room label. Only the click that brings it to exactly zero opens
     * MyRoomActivity, so that takes ten clicks, and later clicks push it below zero and open
     * nothing.
     */
    private int roomClicksLeft = 10;
    private RelativeLayout rl0, rl1, rl2;
    private TextView school_about, school_about2, school_time, school_time2, school_bt, school_bt2, school_title0;
    private FinalHttp fh = new FinalHttp();
    private ImageView group_img;
    private FinalBitmap fb;
    /**
     * Above this many images the strip switches to a fixed width with one extra column; see the
     * layout code in initView.
     */
    private static final int maxImage = 4;//群最多显示4张
    /**
     * Preference keys made of "xx" plus a notice title, set when the response arrives. sp1 belongs
     * to the rl1 row and sp2 to the rl2 row, and onClick writes false under them.
     */
    public String sp1 = "", sp2 = "";

    public FriendFragment() {
        super(R.layout.fragment_friend);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The group list is fetched on every resume until a group has been found; once GroupId is
        // set it is not requested again.
        if (GroupId == null) {
            initGroup();
        }
    }

    @Override
    protected void initView(View view) {
        mcontext = getContext();
        fb = FinalBitmap.create(mcontext);
        mTitleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE);
        mTitleBarView.setTitleText("圈子");
        rl0 = (RelativeLayout) view.findViewById(R.id.rl0);
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        group_img = (ImageView) view.findViewById(R.id.group_img);
        rl2.setOnClickListener(this);
        rl1.setOnClickListener(this);
        school_about = (TextView) view.findViewById(R.id.school_about);
        school_time = (TextView) view.findViewById(R.id.school_time);
        school_about2 = (TextView) view.findViewById(R.id.school_about2);
        school_time2 = (TextView) view.findViewById(R.id.school_time2);
        school_bt = (TextView) view.findViewById(R.id.school_bt);
        school_bt2 = (TextView) view.findViewById(R.id.school_bt2);
        friend_gd = (GridView) view.findViewById(R.id.friend_gd);
        school_title0 = (TextView) view.findViewById(R.id.school_title0);

        my_room = (TextView) view.findViewById(R.id.my_room);
        my_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomClicksLeft--;
                if (roomClicksLeft == 0) {
                    skip((Activity) mcontext, MyRoomActivity.class, RIGHT_IN);

                }
            }
        });
        final HorizontalScrollView hsvSelectImg = (HorizontalScrollView) view.findViewById(R.id.icar_horizon);
        // The stored user id is appended as the pid query parameter without encoding.
        String pid = (String) PrefsHelper.getPrefsHelper(mcontext).getPref("xg_user_id");
        fh.get(Constants.Url + "/index.php/api/outnoticeApi/index?pid=" + pid, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.optInt("status");
                    // Any status other than 1 leaves the strip and both notice rows as they were.
                    if (status == 1) {
                        JSONArray jarry = json.optJSONArray("data");
                        // The third element of data holds the head image list; the loop copies
                        // each entry's HeadImgUrl in order.
                        JSONObject info = jarry.optJSONObject(2);
                        JSONArray infoList = info.optJSONArray("list");
                        ls.clear();
                        for (int i = 0; i < infoList.length(); i++) {
                            JSONObject in = (JSONObject) infoList.opt(i);
                            ls.add(in.optString("HeadImgUrl"));
                        }

                        if (ls.size() > 0) {
                            int size = ls.size();
                            ViewGroup.LayoutParams params = friend_gd.getLayoutParams();
                            int width;
                            // Worked example: 3 images give width 3 × 94 = 282 and 3 columns. 6
                            // images exceed maxImage, so the width is 470 and size becomes 7,
                            // giving the grid one more column than there are images.
                            if (size > maxImage) {
                                width = 470;
                                size = size + 1;
                            } else {
                                width = size * 94;
                            }
                            params.width = width;
                            friend_gd.setLayoutParams(params);
                            friend_gd.setColumnWidth(56);
                            // Columns keep the fixed width of 56 set above.
                            friend_gd.setStretchMode(GridView.NO_STRETCH);

                            friend_gd.setNumColumns(size);
                            friend_gd.setAdapter(new MyGridAdapter(getActivity(), ls));

                            // After layout but before the next draw, the scroll view jumps to x =
                            // width. The listener then removes itself so this happens once, and
                            // returning false cancels that frame so the unscrolled position is not
                            // drawn.
                            hsvSelectImg.getViewTreeObserver().addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public boolean onPreDraw() {
                                            hsvSelectImg.scrollTo(width, 0);
                                            hsvSelectImg.getViewTreeObserver()
                                                    .removeOnPreDrawListener(this);
                                            return false;
                                        }
                                    });
                            hsvSelectImg.smoothScrollBy(0, 0);
                        }


                        // Element 1 feeds the rl1 row (school_about, school_time, school_bt) and
                        // element 0 feeds the rl2 row.
                        JSONObject j1 = jarry.optJSONObject(1);
                        school_about.setText(j1.optString("title"));
                        school_time.setText(j1.optString("time"));

                        sp1 = "xx" + j1.optString("title");
                        // Badge flag read under sp1 with true passed as the default, so a title
                        // that was never opened shows its badge.
                        boolean isjz = (boolean) PrefsHelper.getPrefsHelper(mcontext).getPref(sp1, true);
                        // A zero count hides the badge. A nonzero count shows it only while the
                        // flag is true; otherwise the badge keeps its current visibility.
                        if (j1.optInt("count") == 0) {
                            school_bt.setVisibility(View.INVISIBLE);
                        } else {
                            if (isjz) {
                                school_bt.setVisibility(View.VISIBLE);
                                school_bt.setText(j1.optInt("count") + "");
                            }
                        }


                        JSONObject j2 = jarry.optJSONObject(0);
                        school_about2.setText(j2.optString("title"));
                        school_time2.setText(j2.optString("time"));
                        sp2 = "xx" + j2.optString("title");
                        boolean isxx = (boolean) PrefsHelper.getPrefsHelper(mcontext).getPref(sp2, true);
                        if (j2.optInt("count") == 0) {
                            school_bt2.setVisibility(View.INVISIBLE);
                        } else {
                            if (isxx) {
                                school_bt2.setVisibility(View.VISIBLE);
                                school_bt2.setText(j2.optInt("count") + "");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; views keep whatever was set before it was
                    // thrown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public String GroupId;
    /**
     * Group list from the last successful query; onClick reads the name of its first entry.
     */
    private List<TIMGroupBaseInfo> mytimGroupBaseInfos;

    /**
     * 群列表
     */
    private void initGroup() {
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {
                System.out.println(s);
                // On error the group row is hidden.
                rl0.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(final List<TIMGroupBaseInfo> timGroupBaseInfos) {
                mytimGroupBaseInfos = timGroupBaseInfos;
                // Only the first group is shown. rl0 gets its click listener only in this branch,
                // so the rl0 case of onClick runs only after GroupId and mytimGroupBaseInfos have
                // been set from a non-empty list.
                if (timGroupBaseInfos != null && timGroupBaseInfos.size() > 0) {
                    GroupId = timGroupBaseInfos.get(0).getGroupId();
                    school_title0.setText(timGroupBaseInfos.get(0).getGroupName());
                    fb.display(group_img, timGroupBaseInfos.get(0).getFaceUrl());
                    rl0.setOnClickListener(FriendFragment.this);
                } else {
                    rl0.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl0:
                intent = new Intent(getActivity(), BaseChatActivity.class);
                // The chat screen receives the first group's id and name.
                intent.putExtra("GroupId", GroupId);
                intent.putExtra("GroupName", mytimGroupBaseInfos.get(0).getGroupName());
                skip(getActivity(), intent, RIGHT_IN);
                break;
            // rl2 opens the notice list with type 1, then saves false under sp2 so the badge stays
            // hidden for that title. rl1 does the same with type 2 and sp1.
            case R.id.rl2:
                intent = new Intent(getActivity(), NoticeClassActivity.class);
                intent.putExtra("type", 1);
                skip(getActivity(), intent, RIGHT_IN);
                PrefsHelper.getPrefsHelper(mcontext).savePref(sp2, false);
                school_bt2.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl1:
                intent = new Intent(getActivity(), NoticeClassActivity.class);
                intent.putExtra("type", 2);
                skip(getActivity(), intent, RIGHT_IN);
                school_bt.setVisibility(View.INVISIBLE);
                PrefsHelper.getPrefsHelper(mcontext).savePref(sp1, false);
                break;
        }
    }
}
