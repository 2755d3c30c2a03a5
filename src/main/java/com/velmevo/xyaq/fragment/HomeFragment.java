/*
 * Shows the home page: a banner of three bundled images above a list of news sections, each
 * section drawn as one row with up to five item slots. initView sets up the title bar search
 * button, the banner and the pull-to-refresh layout, starts the first load with
 * BuildingData(true), and then attaches the list adapter. BuildingData requests the sections and
 * rebuilds homeBean from the JSON when the status is 1. Its success, error-status, parse-failure
 * and network-failure paths each dismiss the loading dialog and end the pull refresh. Tapping a
 * filled slot passes the item and its section type to NewsDetailActivity.
 */
package com.velmevo.xyaq.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.NewsDetailActivity;
import com.velmevo.xyaq.activity.SearchActivity;
import com.velmevo.xyaq.adapter.AbstractAdapter;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.base.BaseFragment;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.bean.HomeBean;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.model.ContentModel;
import com.velmevo.xyaq.model.HomePageListModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.ViewPagerBarnner;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.view.pullableview.PullLayout;
import com.velmevo.xyaq.view.pullableview.PullableScrollView;
import com.velmevo.xyaq.weight.MyListView;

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

public class HomeFragment extends BaseFragment {
    /**
     * Pull-to-refresh container; each response path ends its refresh through refreshFinish.
     */
    PullLayout globleLayout;
    private MyListView mListView;
    private ScrollView scrollView;

    PullableScrollView scr;
    ContentModel contentModel = new ContentModel();
    /**
     * Adapter over homeBean; it is created in initView after the first request has been sent and
     * is notified from the response callbacks.
     */
    CommonAdapter<HomeBean> adapter;
    /**
     * Sections from the last status-1 response. The adapter reads this same list, so it is cleared
     * and refilled in place rather than replaced.
     */
    List<HomeBean> homeBean = new ArrayList<>();
    private List<HomePageListModel> mData;

    private TitleBarView mTitleBarView = null;

    private AbstractAdapter<HomePageListModel> mAdapter;

    /**
     * Banner bitmaps decoded from bundled resources.
     */
    private List<Bitmap> url;
    private ViewPagerBarnner viewPagerBarnner;

    /**
     * One HTTP client shared by every load; BuildingData sets its timeout before each request.
     */
    private FinalHttp fh = new FinalHttp();

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    @Override
    protected void initView(View view) {

        globleLayout = (PullLayout) view.findViewById(R.id.refresh_view);
        globleLayout.setOnRefreshListener(new PullLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullLayout pullToRefreshLayout) {
                // Pull refresh reloads without the loading dialog. The pull layout is finished in
                // the response callbacks.
                BuildingData(false);
            }

            @Override
            public void onLoadMore(PullLayout pullToRefreshLayout) {

            }
        });
        scr = (PullableScrollView) view.findViewById(R.id.scrollView);
        mTitleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setTitleText(R.string.title_home);
        mTitleBarView.setBtnRight(R.mipmap.ic_menu_search, TitleBarView.Orientation.RIGHT);

        // The right button opens search with a slide-in animation.
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeFragment.this.getActivity(), SearchActivity.class));
                HomeFragment.this.getActivity().overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
            }
        });
        viewPagerBarnner = (ViewPagerBarnner) view.findViewById(R.id.activity_pager);
        mListView = (MyListView) view.findViewById(R.id.homepage_list);
        initViewPager();

        // The request is sent here, before the adapter below is created. The response callbacks
        // call adapter.notifyDataSetChanged, so they rely on adapter being assigned by the time
        // the response is delivered.
        BuildingData(true);

        adapter = new CommonAdapter<HomeBean>(getActivity(), homeBean, R.layout.list_item2_homepage) {
            @Override
            public void convert(MyViewHolder holder, final HomeBean home) {
                final String title = home.getTitle();
                holder.setText(R.id.tag_text, title);
                // A reused row may still show the slots of a longer section, so all five start hidden.
                for (int id : new int[]{R.id.homepage_layout1, R.id.homepage_layout2, R.id.homepage_layout3, R.id.homepage_layout4, R.id.homepage_layout5}) {
                    holder.getView(id).setVisibility(View.GONE);
                }

                // Worked example: a section with 2 items shows slots 1 and 2 and keeps big_layout
                // gone. With 3 to 5 items big_layout becomes visible along with the matching
                // slots, and an empty section shows noData instead.
                if (home.getList().size() > 0) {
                    holder.getView(R.id.noData).setVisibility(View.GONE);
                    if (home.getList().size() > 2) {
                        holder.getView(R.id.big_layout).setVisibility(View.VISIBLE);
                    } else holder.getView(R.id.big_layout).setVisibility(View.GONE);
                    // Item index i fills slot i + 1; only indices 0 to 4 have a slot.
                    for (int i = 0; i < home.getList().size(); i++) {
                        final HomeListBean list = home.getList().get(i);
                        String img_url = list.getImage();
                        ImageView image = null;
                        if (i == 0) {
                            holder.setText(R.id.homepage_title1, list.getTitle()).
                                    setText(R.id.homepage_content1, list.getContent()).
                                    setText(R.id.homepage_date1, list.getCreatetime());
                            image = (ImageView) holder.getView(R.id.homepage_image1);
                            // The slot view is tagged with its item index.
                            holder.getView(R.id.homepage_layout1).setTag(i);
                            holder.getView(R.id.homepage_layout1).setVisibility(View.VISIBLE);
                            // The listener captures this item and its section, replacing any
                            // listener left from the row's previous binding.
                            holder.getView(R.id.homepage_layout1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NextActivity(list, home.getType());
                            }
                        });
                        } else if (i == 1) {
                            holder.setText(R.id.homepage_title2, list.getTitle()).
                                    setText(R.id.homepage_content2, list.getContent()).
                                    setText(R.id.homepage_date2, list.getCreatetime());
                            holder.getView(R.id.homepage_layout2).setTag(i);
                            holder.getView(R.id.homepage_layout2).setVisibility(View.VISIBLE);
                            image = (ImageView) holder.getView(R.id.homepage_image2);
                            holder.getView(R.id.homepage_layout2).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NextActivity(list, home.getType());
                                }
                            });
                        } else if (i == 2) {
                            holder.getView(R.id.homepage_layout3).setVisibility(View.VISIBLE);
                            holder.setText(R.id.homepage_title3, list.getTitle()).
                                    setText(R.id.homepage_content3, list.getContent()).
                                    setText(R.id.homepage_date3, list.getCreatetime());
                            holder.getView(R.id.homepage_layout3).setTag(i);
                            image = (ImageView) holder.getView(R.id.homepage_image3);
                            holder.getView(R.id.homepage_layout3).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NextActivity(list, home.getType());
                                }
                            });
                        } else if (i == 3) {
                            holder.getView(R.id.homepage_layout4).setVisibility(View.VISIBLE);
                            holder.setText(R.id.homepage_title4, list.getTitle()).
                                    setText(R.id.homepage_content4, list.getContent()).
                                    setText(R.id.homepage_date4, list.getCreatetime());
                            holder.getView(R.id.homepage_layout4).setTag(i);

                            image = (ImageView) holder.getView(R.id.homepage_image4);
                            holder.getView(R.id.homepage_layout4).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NextActivity(list, home.getType());
                                }
                            });
                        } else if (i == 4) {
                            holder.getView(R.id.homepage_layout5).setVisibility(View.VISIBLE);
                            holder.setText(R.id.homepage_title5, list.getTitle()).
                                    setText(R.id.homepage_content5, list.getContent()).
                                    setText(R.id.homepage_date5, list.getCreatetime());
                            holder.getView(R.id.homepage_layout5).setTag(i);
                            image = (ImageView) holder.getView(R.id.homepage_image5);
                            holder.getView(R.id.homepage_layout5).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NextActivity(list, home.getType());
                                }
                            });
                        }
                        // Each item gets a FinalBitmap set up with a loading placeholder and a
                        // failure image, which then loads img_url into the slot's image view.
                        FinalBitmap fb = FinalBitmap.create(getActivity());
                        fb.configLoadingImage(R.mipmap.safe_news_default);
                        fb.configLoadfailImage(R.mipmap.img_load_fail);
                        fb.display(image, img_url);
                    }
                } else {
                    holder.getView(R.id.big_layout).setVisibility(View.GONE);
                    holder.getView(R.id.noData).setVisibility(View.VISIBLE);
                }
                // Tapping the section header shows a toast of its title and type joined by "==".
                holder.getView(R.id.home_title).setOnClickListener(new View.OnClickListener(){
                   @Override
                    public void onClick(View v){
                       SystemMethod.showShortToast(getActivity(),home.getTitle()+"=="+home.getType());
                   }
                });

            }

        };
        mListView.setAdapter(adapter);

        scr.smoothScrollBy(0, 0);
    }

    /**
     * Copies the section type into the item as a string, so it travels with the serialized bean
     * under the "data" extra. Then opens the detail screen with the same slide animation as
     * search.
     */
    private void NextActivity(HomeListBean list, int type) {
        Intent it = new Intent(getActivity(), NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        list.setType(""+type);
        bundle.putSerializable("data",list);
        it.putExtras(bundle);
        startActivity(it);
        getActivity().overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }


    /**
     * Decodes three resource images for the banner; tapping one toasts the tag of the tapped view.
     */
    private void initViewPager() {

        url = new ArrayList<Bitmap>();

        url.add(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.image_page1));
        url.add(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.image_page2));
        url.add(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.image_page3));

        viewPagerBarnner.addImageUrls(url);
        viewPagerBarnner.setViewPagerClick(new ViewPagerBarnner.ViewPagerClick() {
            @Override
            public void viewPagerOnClick(View view) {
                Toast.makeText(HomeFragment.this.getActivity(), "点击了第" + view.getTag().toString() + "个图片", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 发送数据请求
     */
    public void BuildingData(boolean show) {
        // show is true for the first load, which opens the loading dialog. Pull refresh passes
        // false and uses the pull layout's own indicator.
        if (show)
            show();
        Map<String, Object> map = new HashMap<>();
        // The enterprise id and user id from AppShareData are sent as AccountID and Pid, and
        // ServerAction.getURL builds the request URL from them.
        map.put("AccountID", AppShareData.getEnterpriseId());
        map.put("Pid", AppShareData.getUserId());//用户ID
        String url = ServerAction.getURL("/index.php/api/zxInfoApi/zxInfo", map);
        System.out.println("获取首页：" + url);

        // Ten-second timeout (10000 ms) applied to the shared client before each request.
        fh.configTimeout(10000);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    int status = obt.optInt("status");
                    // On status 1 the old sections are dropped and rebuilt. Any other status
                    // toasts the server's msg and keeps the current list, yet the refresh below
                    // still ends as SUCCEED.
                    if (status == 1) {
                        if (homeBean.size() > 0) {
                            homeBean.clear();
                        }

                        // getJSONArray throws when data or a section's list is missing or not an
                        // array. That sends control to the catch block, possibly after homeBean
                        // has been cleared.
                        JSONArray ar = obt.getJSONArray("data");
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject json = (JSONObject) ar.opt(i);
                            HomeBean home = new HomeBean();
                            home.setTitle(json.optString("title"));
                            home.setType(json.optInt("type"));
                            JSONArray jsonArray = json.getJSONArray("list");
                            List<HomeListBean> homeListBeen = new ArrayList<>();
                            // Each list entry becomes one HomeListBean; absent fields come back
                            // from optString as empty strings.
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject ob2 = (JSONObject) jsonArray.opt(k);
                                HomeListBean listBean = new HomeListBean();
                                listBean.setId(ob2.optString("id"));
                                listBean.setTitle(ob2.optString("title"));
                                listBean.setImage(ob2.optString("image"));
                                System.out.println(json.optString("title")+"图片："+ob2.optString("image"));
                                listBean.setContent(ob2.optString("content"));
                                listBean.setCreatetime(ob2.optString("createtime"));
                                listBean.setLink(ob2.optString("link"));
                                homeListBeen.add(listBean);
                            }
                            home.setList(homeListBeen);
                            homeBean.add(home);
                        }


                    } else {
                        SystemMethod.showShortToast(getActivity(), obt.optString("msg"));
                    }
                    // Dismiss, finish and notify run after both status branches, so the list
                    // redraws from homeBean whether it was rebuilt or left alone.
                    dismiss();
                    globleLayout.refreshFinish(PullLayout.SUCCEED);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    dismiss();
                    e.printStackTrace();
                    // The list may already be cleared or partly filled.
                    globleLayout.refreshFinish(PullLayout.FAIL);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dismiss();
                globleLayout.refreshFinish(PullLayout.FAIL);
                // A network failure ends the pull refresh as failed and toasts. The list keeps its
                // previous rows.
                SystemMethod.showShortToast(getActivity(), "请注意网络连接");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        scr.smoothScrollBy(0, 0);
    }

}
