/*
 * Lists the current user's saved items, read from the local database in pages of num entries.
 * initData and pull-to-refresh load the first page, and pull-up loads the next one. Each load
 * queries HandlerDB on a new thread and posts the page, or an empty-result code, to handler, which
 * updates data, the adapter and the pull layout on the main thread. start and end are shared by
 * these threads and hold the range of the last page asked for. Tapping an item opens its detail
 * screen, and a RESULT_OK from that screen reloads the first page.
 */
package com.velmevo.xyaq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.CollectionAdapter;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.view.pullableview.PullToRefresh;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {

    @Bind(R.id.collection_listview)
    ListView lv;
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.default_layout)
    RelativeLayout default_layout;
    List<HomeListBean> data = new ArrayList<>();
    CollectionAdapter adapter = null;
    PullToRefresh layout;
    HandlerDB hdb;
    /**
     * start and end are passed as they stand to LoadCollectionList. With num at 15, the first page
     * asks for 0 and 15, and the next one for 15 and 30.
     */
    int start = 0;
    int end = 0;
    /**
     * Page size; each load-more moves end forward by this many.
     */
    int num = 15;

    public MyCollectionActivity() {
        super(R.layout.activity_my_collection);
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.title_collection);
        mTitleBarView.setBtnLeftOnclickListener(this);
        hdb = HandlerDB.getInstance(this);
        layout = ((PullToRefresh) findViewById(R.id.refresh_view));
        layout.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefresh pullToRefreshLayout) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits a second before querying. If the thread is interrupted, the
                            // query is skipped and no message is posted.
                            Thread.sleep(1000);
                            // Resets the range to the first page, so a refresh restarts paging
                            // from 0 to num.
                            start = 0;
                            end = num;
                            List<HomeListBean> temp = hdb.LoadCollectionList(AppShareData.getUserId(), start, end);
                            if (temp != null) {
                                // An arg1 of 0 marks a first page, so handler clears data before
                                // adding temp.
                                handler.obtainMessage(1, 0, 0, temp).sendToTarget();
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }

            @Override
            public void onLoadMore(final PullToRefresh pullToRefreshLayout) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            // Moves the range on by one page: after a first page of 0 to 15, this
                            // asks for 15 to 30.
                            start = end;
                            end += num;
                            List<HomeListBean> temp = hdb.LoadCollectionList(AppShareData.getUserId(), start, end);
                            if (temp != null) {
                                // An arg1 of 1 adds temp to the end of data instead of replacing
                                // it.
                                handler.obtainMessage(1, 1, 0, temp).sendToTarget();
                            } else {
                                // A null result ends paging with code 3; start and end keep their
                                // advanced values.
                                handler.sendEmptyMessage(3);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        });
    }

    @Override
    public void initData() {
        // Loads off the main thread. The views and the adapter's data are touched only in handler,
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                start = 0;
                end = num;
                // The same first-page query as a refresh, without the delay.
                List<HomeListBean> temp = hdb.LoadCollectionList(AppShareData.getUserId(), start, end);
                if (temp != null) {
                    handler.obtainMessage(1, 0, 0, temp).sendToTarget();
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @Override
    public void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Hands the tapped bean and its type, converted with Integer.valueOf, to the
                // detail screen.
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data.get(position));
                bundle.putInt("type", Integer.valueOf(data.get(position).getType()));
                intent.putExtras(bundle);
                // Request code 1001; onActivityResult reacts only to the result code, whatever the
                // request code.
                startActivityForResult(intent, 1001);
                overridePendingTransition(R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish();
                // Slides back the opposite way from the animation used when opening the detail
                // screen.
                overridePendingTransition(R.anim.move_left_in_activity,
                        R.anim.move_right_out_activity);
                break;
            default:
                break;
        }
    }

    /**
     * Codes: 1 is a page for data (arg1 0 the first, which replaces it; 1 a further one, added to
     * it), 2 is no first page, 3 is no further page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 0) {
                        // A first page replaces the list, both on the initial load and on a
                        // refresh.
                        data.clear();
                        layout.refreshFinish(PullToRefresh.SUCCEED);
                    } else {
                        layout.loadmoreFinish(PullToRefresh.SUCCEED);
                    }
                    data.addAll((List<HomeListBean>) msg.obj);
                    // The adapter is built over data on the first page that arrives. Later pages
                    // change data in place and only call notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new CollectionAdapter(mContext, data);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // No first page was found: the refresh is still closed as succeeded, the list
                    // is emptied and default_layout is shown.
                    layout.refreshFinish(PullToRefresh.SUCCEED);
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    default_layout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // The pull-up footer is closed as succeeded even though nothing was added.
                    layout.loadmoreFinish(PullToRefresh.SUCCEED);
                    toast("数据全部加载完成");
                    // the adapter is only created once a first page has loaded
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode){
            case Activity.RESULT_OK:
                // Reloads the first page from the database when the detail screen returns
                // RESULT_OK.
                initData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
