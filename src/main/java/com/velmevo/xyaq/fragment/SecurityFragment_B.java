/*
 * Shows a paged, pull-to-refresh list of news items fetched from a server endpoint, with a banner
 * of at most three items built from the first page. BuildingData sends the current page, order
 * (sequence) and category (typeid) and fills the shared data list that the grid adapter reads. The
 * refresh, load-more, order-toggle and category-popup handlers each set page before calling it:
 * refresh, order and category reset it to 1, and load-more advances it. onStart creates the
 * executor that advances the banner and onStop shuts it down, so the two must run in pairs.
 * Tapping an item opens NewsDetailActivity with that item.
 */
package com.velmevo.xyaq.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.NewsDetailActivity;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.adapter.SafeNewsActivityViewBuilder;
import com.velmevo.xyaq.adapter.SelectPopupWindow;
import com.velmevo.xyaq.adapter.SimpleViewPagerAdapter;
import com.velmevo.xyaq.base.BaseFragment;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.bean.SortBean;
import com.velmevo.xyaq.network.volley.MyVolley;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.CirclePageIndicator;
import com.velmevo.xyaq.view.PageIndicator;
import com.velmevo.xyaq.view.pullableview.PullToRefresh;
import com.velmevo.xyaq.view.pullableview.PullableScrollView;
import com.velmevo.xyaq.weight.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全资讯
 */
public class SecurityFragment_B extends BaseFragment {
    /**
     * Root view handed to initView and kept for the fragment's lifetime.
     */
    View view;
    PullToRefresh layout;
    PullableScrollView scr;
    RelativeLayout default_layout;
    /**
     * 声明Gridview实例变量
     */
    MyGridView lv;
    /**
     * btn_sort opens the category popup; btn_sequence flips the sort order and reloads from page
     * 1.
     */
    TextView btn_sort, btn_sequence;
    /**
     * animation turns the arrow from 0 to -180 degrees and reverseAnimation turns it back;
     * initAnimation builds both.
     */
    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;
    ImageView iv_sequence;
    /**
     * 声明PopMenu实例变量
     */
    SelectPopupWindow mPopupWindow;
    /**
     * 排序、序列对象实例变量
     */
    List<SortBean> sort;
    TextView sort_content;
    /**
     * 线程池
     */
    private ScheduledExecutorService mService = null;
    /**
     * 列表适配器对象实例变量
     */
    private CommonAdapter<HomeListBean> adapter = null;
    /**
     * 声明Data对象，初始化list
     */
    List<HomeListBean> data = new ArrayList<HomeListBean>();
    /**
     * 声明变量，并初始化
     */
    int page = 1;

    /**
     * Set to the item count of a successful page, or to 1 (later page) or 0 (first page) when the
     * server refuses the request.
     */
    int requestResultSize = 0;

    /**
     * Sent as the "order" parameter; each click on btn_sequence toggles it between 0 and 1.
     */
    int sequence = 0;

    /**
     * Sent as the "typeid" parameter; 0 until a category is picked, then the id of the chosen
     * SortBean.
     */
    int typeid = 0;

    /**
     * 声明变量 图片自动轮播变量
     */
    private int currentItem = 0;
    /**
     * 布局LayoutInflater对象变量
     */
    private LayoutInflater layoutInflater;
    /**
     * 	图片轮播适配器对象
     */
    private SimpleViewPagerAdapter<HomeListBean> activityAdapter;
    /**
     * 图片轮播指示位置
     */
    private PageIndicator activityIndicator;
    /**
     * Banner pager; its adapter is filled by initActivityData and advanced by ScrollTask.
     */
    private ViewPager activityPager;

    /**
     * Category names for the popup, in popup order; CreateMenu maps each index to an id, and the
     * first name is also the initial label, so the popup opens with index 0 selected.
     */
    String type[] = {"全部", "校鸽动态", "国家法规", "媒体报道"};

    /**
     * Passes the layout to BaseFragment, which inflates it and then calls initView.
     */
    public SecurityFragment_B() {
        super(R.layout.fragment_security_b);
    }

    /**
     * 布局初始化
     */
    @Override
    public void initView(View view) {
        this.view = view;
        // Both rotations must exist before btn_sequence can be clicked, because its handler
        // assigns them to the arrow.
        initAnimation();
        //初始化MyVolley
        MyVolley.init(view.getContext());
        //实例化布局控件
        layout = (PullToRefresh) view.findViewById(R.id.refresh_view);
        scr = (PullableScrollView) view.findViewById(R.id.scrollView);
        default_layout = (RelativeLayout) view.findViewById(R.id.default_layout);
        // A refresh resets page to 1 so onSuccess clears the list before adding; a load-more asks
        // for the next page and keeps the existing items. Both pass false, so no loading dialog is
        // shown during the pull gesture.
        layout.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefresh pullToRefreshLayout) {
                page = 1;
                BuildingData(false);
            }

            @Override
            public void onLoadMore(PullToRefresh pullToRefreshLayout) {
                page++;
                BuildingData(false);
            }
        });
        iv_sequence = (ImageView) view.findViewById(R.id.iv_sequence);
        layoutInflater = LayoutInflater.from(getActivity());
        activityPager = (ViewPager) view.findViewById(R.id.activity_pager);
        activityIndicator = (CirclePageIndicator) view.findViewById(R.id.activity_indicator);
        activityAdapter = new SimpleViewPagerAdapter<HomeListBean>(layoutInflater, new SafeNewsActivityViewBuilder(getActivity()));
        // Keeps the dot indicator in step when the banner changes page, whether swiped or advanced
        // by ScrollTask.
        activityPager.addOnPageChangeListener(activityOnPageChangeListener);
        activityPager.setAdapter(activityAdapter);
        // 实例化首页对象
        lv = (MyGridView) view.findViewById(R.id.gv);
        /**
         * 加载网络数据
         */
        BuildingData(true);
        // Matches the first entry of type, which CreateMenu looks up to choose the preselected
        // popup row.
        sort_content = (TextView) view.findViewById(R.id.sort_content);
        btn_sort = (TextView) view.findViewById(R.id.btn_sort);
        btn_sequence = (TextView) view.findViewById(R.id.btn_sequence);
        sort_content.setText("全部");
        btn_sequence.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // direction records which way the arrow points. Starting from false, the first
                // click sets it to true, rotates to -180 and moves sequence from 0 to 1; the
                // second click reverses all three. Either way the list reloads from page 1 with
                // the dialog shown.
                if (direction) {
                    direction = false;
                    iv_sequence.clearAnimation();
                    iv_sequence.setAnimation(reverseAnimation);
                } else {
                    direction = true;
                    iv_sequence.clearAnimation();
                    iv_sequence.setAnimation(animation);
                }
                page = 1;
                if (sequence == 0) {
                    sequence = 1;
                } else {
                    sequence = 0;
                }
                BuildingData(true);
            }
        });
        /**
         * 初始化首页列表适配器
         */
        adapter = new CommonAdapter<HomeListBean>(getActivity(), data, R.layout.list_item_homepage_horizontal) {
            // Binds title, content and date as text and loads the image URL through FinalBitmap,
            // showing a placeholder while loading and a failure image if the load fails.
            @Override
            public void convert(MyViewHolder holder, HomeListBean model) {
                holder.setText(R.id.homepage_title, model.getTitle().toString())
                        .setText(R.id.homepage_content, model.getContent().toString()).setText(
                        R.id.homepage_date, model.getCreatetime()
                                .toString());
                /**
                 * 加载图片
                 */
                ImageView image = (ImageView) holder.getView(R.id.homepage_image);

                String img_url = model.getImage();
                FinalBitmap bitmap = FinalBitmap.create(getActivity());
                bitmap.configLoadingImage(R.mipmap.safe_news_default);
                bitmap.configLoadfailImage(R.mipmap.img_load_fail);
                bitmap.display(image, img_url);
            }
        };
        /**
         *首页列表加载适配器
         */
        lv.setAdapter(adapter);
        // Keeps the grid from taking focus inside the scroll view; onResume applies this again
        // each time the page returns.
        lv.setFocusable(false);
        btn_sort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CreateMenu();
            }
        });
        /**
         * 首页列表点击监听
         */
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                try {
                    Intent intent = new Intent(getActivity(),
                            NewsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The item is marked with type "2" before being passed as a Serializable extra
                    // under the key "data". Any exception while building or starting the intent is
                    // caught, so the tap has no further effect.
                    data.get(position).setType("2");
                    bundle.putSerializable("data", data.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.move_right_in_activity,
                            R.anim.move_left_out_activity);
                } catch (Exception e) {
                }
            }
        });
    }

    boolean direction = false;

    /**
     * Both rotations pivot on the view's centre, run linearly for 100 ms and keep their end angle
     * afterwards, so the arrow stays turned between clicks.
     */
    private void initAnimation() {
        final int duration = 100;
        animation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);
        animation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(duration);
        reverseAnimation.setFillAfter(true);
    }

    /**
     * 声明是否执行过布局初始动作
     */
    private boolean isReset = false;

    /**
     * 实例化FinalHttp
     */
    private FinalHttp fh = new FinalHttp();

    /**
     * 启动图片自动轮播
     */
    @Override
    public void onStart() {
        super.onStart();
        // A new executor is needed on each start because the one from the previous onStart was
        // shut down in onStop. The first advance comes 5 seconds after start, then one every 4
        // seconds.
        mService = Executors.newSingleThreadScheduledExecutor();
        mService.scheduleAtFixedRate(new ScrollTask(), 5, 4, TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops further banner advances while the fragment is not visible; the next onStart makes
        // a fresh executor.
        mService.shutdown();
    }

    /**
     * 图片自动轮播方法
     */
    private final class ScrollTask implements Runnable {
        @Override
        public void run() {
            // The index wraps back to the first banner after the last one: with 3 banners it runs
            // 1, 2, 0, 1. This runs on the executor thread, so only the index is computed here,
            // and the page change is posted to the UI thread. An empty banner has nothing to advance to.
            if (activityAdapter.getCount() == 0) {
                return;
            }
            currentItem = (currentItem + 1) % activityAdapter.getCount();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activityPager.setCurrentItem(currentItem);
                }
            });
        }
    }

    /**
     * 声明Temp数组
     */
    List<HomeListBean> temp = new ArrayList<HomeListBean>();

    /**
     * Fills the banner and keeps temp holding the same items it shows. Both branches update the
     * adapter, force it to refresh, and rebind the indicator to the pager so the dot count follows
     * the new item count.
     */
    private void initActivityData(List<HomeListBean> list) {
        // The banner shows at most three items. With 10 items it shows the first three. With 3 or
        // fewer, all of them are shown.
        if (list.size() > 3) {
            /**
             * 如果大于3 就从下标0开始存，最大到下标2
             */
            temp.clear();
            // The adapter gets its own three-item list while temp is filled with the same items
            // separately.
            List<HomeListBean> tempList = new ArrayList<HomeListBean>();
            for (int i = 0; i < 3; i++) {
                tempList.add(list.get(i));
                temp.add(list.get(i));
            }
            activityAdapter.update(tempList);
            activityAdapter.setForceUpdate(true);
            activityIndicator.setViewPager(activityPager);
        } else {
            temp.clear();
            temp.addAll(list);
            activityAdapter.update(list);
            activityAdapter.setForceUpdate(true);
            activityIndicator.setViewPager(activityPager);
        }
    }

    /**
     * 加载网络数据
     */
    public void BuildingData(final boolean isShow) {
        // When isShow is true a loading dialog is shown; both onSuccess and onFailure call dismiss
        // when they finish.
        if (isShow)
            show();
        /**
         * 判断是否是第一次加载方法
         */
        isReset = true;
        // 请求参数
        Map<String, Object> map = new HashMap<String, Object>();
        // The two ids are read from preferences on every call, while page, order and typeid are
        // taken from the fields as they stand at call time.
        map.put("AccountID",
                PrefsHelper.getPrefsHelper().getPref(
                        "xg_enterprise_id"));
        map.put("Pid",
                PrefsHelper.getPrefsHelper().getPref(
                        "xg_user_id"));
        map.put("page", page);
        map.put("order", sequence);
        map.put("typeid", typeid);
        // 获取网络访问地址
        String url = ServerAction.getURL(
                "/index.php/api/moreinfoApi/dynamicIndex", map);
        System.out.println(url);
        // The request is asynchronous, and the callbacks read page as it is when the response
        // arrives, which decides between clearing, refresh-finish and load-more-finish.
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    int status = obt.optInt("status");
                    // The list is cleared before the status is checked, so a refused first page
                    // leaves it empty and the placeholder is then shown.
                    if (page == 1) {
                        data.clear();
                    }
                    if (status == 1) {
                        default_layout.setVisibility(View.GONE);
                        // getJSONArray throws when "data" is missing, which sends control to the
                        // catch block; each item's fields are read with optString, so a missing
                        // field does not throw.
                        JSONArray ar = obt.getJSONArray("data");
                        for (int k = 0; k < ar.length(); k++) {
                            JSONObject ob2 = (JSONObject) ar.opt(k);
                            HomeListBean listBean = new HomeListBean();
                            listBean.setId(ob2.optString("id"));
                            listBean.setTitle(ob2.optString("title"));
                            listBean.setImage(ob2.optString("image"));
                            listBean.setContent(ob2.optString("content"));
                            listBean.setCreatetime(ob2.optString("createtime"));
                            listBean.setLink(ob2.optString("link"));
                            data.add(listBean);
                        }
                        requestResultSize = ar.length();
                    } else {
                        // For a refused request the server's "msg" text is shown as a toast.
                        if (page > 1) {
                            requestResultSize = 1;
                        } else {
                            requestResultSize = 0;
                        }
                        toast(obt.optString("msg"));
                    }
                    // isReset is set on every call to BuildingData, so each successful first-page
                    // response ends the refresh gesture and rebuilds the banner from the first
                    // items of data. Later pages never change the banner.
                    if (isReset && page == 1) {
                        isReset = false;
                        layout.refreshFinish(PullToRefresh.SUCCEED);
                        initActivityData(data);
                    }
                    // Example: load-more moves page from 2 to 3; if the server refuses, page
                    // returns to 2, so the next load-more requests page 3 again.
                    if (page > 1) {
                        layout.loadmoreFinish(PullToRefresh.SUCCEED);
                        // A page the server refused is asked for again by the next load-more.
                        if (status != 1) {
                            page--;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The placeholder is hidden only when the status is 1, and is shown again
                    // whenever the list ends up empty.
                    if (data.size() == 0) {
                        default_layout.setVisibility(View.VISIBLE);
                    }
                    scr.smoothScrollBy(0, 0);
                } catch (JSONException e) {
                    default_layout.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    if (page == 1) {
                        layout.refreshFinish(PullToRefresh.FAIL);
                    } else {
                        layout.loadmoreFinish(PullToRefresh.FAIL);
                    }
                }
                // Runs after both the parsed and the failed-parse paths, so the dialog from show()
                // is always closed on a response.
                dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Example: a failed load-more for page 3 sets page back to 2, so the next pull
                // retries page 3.
                if (page == 1) {
                    layout.refreshFinish(PullToRefresh.FAIL);
                } else {
                    layout.loadmoreFinish(PullToRefresh.FAIL);
                    // The failed page is asked for again by the next load-more.
                    page--;
                }
                default_layout.setVisibility(View.VISIBLE);
                toast(R.string.network_error);
                dismiss();
            }
        });
    }

    /**
     * 创建排序选择Popwindow方法
     **/
    public void CreateMenu() {
        // The popup is built only once. Each index of type is paired with an id: 0 gets 0, 1 gets
        // 1, 2 gets 5, 3 gets 3.
        if (mPopupWindow == null) {
            sort = new ArrayList<>();
            for (int i = 0; i < type.length; i++) {
                SortBean bean = new SortBean();
                if (i == 1) {// 校鸽
                    bean.setId(1);
                } else if (i == 2) {// 法规
                    bean.setId(5);
                } else if (i == 3) {// 媒体
                    bean.setId(3);
                } else {
                    bean.setId(0);
                }
                bean.setName(type[i]);
                sort.add(bean);
            }
            // The selected row is the index whose name equals the label text, or -1 if no name
            // matches; an empty label selects row 0.
            if (sort_content.getText().toString().length() > 0) {
                // 找出当前分类名称对应的下标
                int selected = -1;
                for (int i = 0; i < sort.size(); i++) {
                    if (sort_content.getText().toString().equals(sort.get(i).getName())) {
                        selected = i;
                        break;
                    }
                }
                mPopupWindow = new SelectPopupWindow(sort, getActivity(),
                        selectCategory, selected);
            } else {
                mPopupWindow = new SelectPopupWindow(sort, getActivity(),
                        selectCategory, 0);
            }
        }
        // Runs on every click, so a popup built earlier is shown again below btn_sort with the
        // same offsets.
        mPopupWindow.showAsDropDown(btn_sort, -5, 10);
    }

    /**
     * Picking a row sets typeid from the matching SortBean (row 2 gives 5), restarts at page 1 and
     * reloads with the dialog shown. The label text is set through handler.post, which runs it on
     * the handler's looper thread rather than on the new thread.
     */
    private SelectPopupWindow.SelectBigCategory selectCategory = new SelectPopupWindow.SelectBigCategory() {
        @Override
        public void selectBigCategory(final int parentSelectposition) {
            typeid = sort.get(parentSelectposition).getId();
            page = 1;
            BuildingData(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sort_content.setText(sort.get(parentSelectposition)
                                    .getName());
                        }
                    });
                }
            }).start();
        }
    };
    /**
     * Handler异步消息处理
     **/
    Handler handler = new Handler() {
    };

    /**
     * 图片轮播ViewPager监听
     */
    private final ViewPager.OnPageChangeListener activityOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        /**
         * 轮播监听事件
         */
        @Override
        public void onPageSelected(int position) {
            // Moves the indicator dot to the page the pager has just selected.
            activityIndicator.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            /**
             * 是否允许向上传递
             */
            activityPager.requestDisallowInterceptTouchEvent(state != ViewPager.SCROLL_STATE_IDLE);
        }
    };

    /**
     * 页面切换后焦点处理
     */
    @Override
    public void onResume() {
        super.onResume();
        // Focus is cleared again each time the page returns, matching the setting made in
        // initView.
        lv.setFocusable(false);
    }

    private int drawableRight = 5;

    /**
     * Loads every requested URL in the same WebView and returns true, so the WebView does not hand
     * the URL on to another app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }
    }

    /**
     * A download is handed to the system as an ACTION_VIEW intent for its URL, and the system
     * picks which app opens it.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}
