/*
 * Shows a paged list of notices of one type, loaded from a server API. initView reads the type
 * from the intent, sets up the title bar and wires pull-to-refresh and load-more so they reset or
 * advance page and then call initData. initData sends a GET with the stored user id, type and
 * page, and its callback fills ls, which the adapter shares, before finishing the running gesture.
 * Read state lives in the "Notice" preferences: tapping a row stores a flag that the adapter uses
 * to hide the new tag.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.bean.NoticeVO;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.view.pullableview.PullToRefresh;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeClassActivity extends BaseActivity {

    @Bind(R.id.default_layout)
    RelativeLayout default_layout;
    @Bind(R.id.refresh_view)
    PullToRefresh layout;
    @Bind(R.id.notice_class)
    ListView notice_class;



    /**
     * One HTTP client is reused for every page request.
     */
    private FinalHttp fh = new FinalHttp();
    /**
     * The type is sent with each request and passed to the detail screen; initView replaces this
     * default with the intent extra.
     */
    private int type = 1;
    /**
     * Page numbers start at 1, and page 1 replaces the list while higher pages append to it.
     * onLoadMore raises it before the request and onFailure steps it back.
     */
    private int page = 1;
    /**
     * This list is handed to the adapter, so it is changed in place and never replaced; the
     * adapter shows changes after notifyDataSetChanged.
     */
    private List<NoticeVO> ls = new ArrayList<>();
    /**
     * Stays null until the first successful response and is created only once.
     */
    CommonAdapter<NoticeVO> adapter = null;
    public NoticeClassActivity() {
        super(R.layout.activity_notice_class);
    }

    @Override
    public void initView() {
        // A missing extra falls back to 1, the same as the field default.
        type = getIntent().getIntExtra("type", 1);
        TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText("公告");
        mTitleBarView.setBtnRight(R.mipmap.share, TitleBarView.Orientation.RIGHT);

        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity,
                        R.anim.move_right_out_activity);
            }
        });
        layout.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefresh pullToRefreshLayout) {
                // Refresh waits one second on a worker thread, then resets to the first page and
                // calls initData on the UI thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                page = 1;
                                initData();
                            }
                        });
                    }
                }).start();

            }

            @Override
            public void onLoadMore(PullToRefresh pullToRefreshLayout) {
                // The increment comes before the request, so the query and the callback both see
                // the new number; after page 2 has loaded, a pull-up asks for page 3.
                page++;
                initData();
            }
        });
    }




    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // User id, type and page are joined into the query string as they are, with no URL
        // encoding.
        String pid = (String) PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_id");
        fh.get(Constants.Url + "/index.php/api/outnoticeApi/getlist?pid=" + pid + "&type=" + type + "&page=" + page, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // optInt gives 0 when status is absent or not a number, so such a response
                    // takes the no-data branch.
                    int status = json.optInt("status");
                    // The list is cleared before the status is checked, so a refresh that returns
                    // no data still empties it; the page-1 else branch then notifies the adapter
                    // so the empty list shows.
                    if (ls.size() > 0 && page == 1) {
                        ls.clear();
                    }
                    if (status == 1) {
                        JSONArray jarry = json.optJSONArray("data");
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject json1 = jarry.optJSONObject(i);
                            NoticeVO notice = new NoticeVO();
                            // optString gives an empty string for any missing key, so a notice is
                            // still added with blank fields.
                            notice.setId(json1.optString("id"));
                            notice.setTitle(json1.optString("title"));
                            notice.setContent(json1.optString("content"));
                            notice.setAddtimes(json1.optString("addtimes"));
                            notice.setLink(json1.optString("link"));
                            ls.add(notice);
                        }
                        if (adapter == null) {
                            adapter = new CommonAdapter<NoticeVO>(mContext, ls, R.layout.notice_item_layout) {
                                @Override
                                public void convert(MyViewHolder holder, NoticeVO ls) {
                                    holder.setText(R.id.notice_item_content, ls.getContent()).setText(R.id.notice_item_title, ls.getTitle()).setText(R.id.notice_item_time, ls.getAddtimes());
                                    ImageView iv = holder.getView(R.id.iv_new_tag);
                                    SharedPreferences sp=context.getSharedPreferences("Notice",MODE_PRIVATE);
                                    // A notice with no stored flag counts as new, because the
                                    // default is true; the item click listener writes false under
                                    // the same "Nid"+id key.
                                    boolean isNew=sp.getBoolean("Nid"+ls.getId(), true);
                                    if(isNew){
                                        iv.setVisibility(View.VISIBLE);
                                    } else{
                                        iv.setVisibility(View.GONE);
                                    }
                                }
                            };
                            notice_class.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // The empty placeholder is hidden whenever a successful status arrives.
                        default_layout.setVisibility(View.GONE);

                    } else {
                        // A no-data answer for a later page leaves the list and the placeholder as
                        // they are; only page 1 shows the placeholder.
                        if (page == 1) {
                            default_layout.setVisibility(View.VISIBLE);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The gesture to finish is chosen from the page number: a refresh always runs
                    // with page 1, and a load-more with page 2 or higher.
                    if (page == 1) {
                        layout.refreshFinish(PullToRefresh.SUCCEED);
                    } else {
                        layout.loadmoreFinish(PullToRefresh.SUCCEED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.network_error);
                // The placeholder is shown on any network failure, even when earlier pages are
                // already listed.
                default_layout.setVisibility(View.VISIBLE);
                if (page == 1) {
                    layout.refreshFinish(PullToRefresh.FAIL);
                } else {
                    // the page that failed is asked for again by the next load-more
                    page--;
                    layout.loadmoreFinish(PullToRefresh.FAIL);
                }
            }
        });
        // This listener is set again on every initData call, and each call replaces the one
        // before.
        notice_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //标记已读
                SharedPreferences sp=getSharedPreferences("Notice",MODE_PRIVATE);
                SharedPreferences.Editor ed=sp.edit();
                // The position indexes ls directly, which matches the rows because the adapter
                // wraps the same list.
                ed.putBoolean("Nid"+ls.get(position).getId(),false);
                // commit writes the flag synchronously, so it is stored before the detail screen
                // opens.
                ed.commit();
                Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                intent.putExtra("url", ls.get(position).getLink());
                intent.putExtra("type", type);
                // Request code 10001 starts the detail screen, and its result comes back through
                // onActivityResult.
                startActivityForResult(intent, 10001);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the detail screen rebinds the rows so the read notice loses its new tag
        // (reloading the current page would append it again after a load-more). The request code
        // is not checked.
        if (resultCode == RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
        // The superclass is still called for every result, whatever its code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
