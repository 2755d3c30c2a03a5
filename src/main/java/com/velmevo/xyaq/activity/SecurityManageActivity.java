/*
 * Shows the current user's hazard list by merging hazards saved only in the local database, marked
 * "未上报", with the list fetched from the server for the same user id. initData sends the request,
 * and either callback rebuilds data: it clears it, adds the local entries first, then appends the
 * server entries if the response parsed. It then refreshes the adapter and shows default_layout
 * when nothing is left. A pull-down refresh or any screen returning RESULT_OK runs initData again.
 * getLocalData reads through hdb, which initView sets.
 */
package com.velmevo.xyaq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.db.HandlerDB;
import com.velmevo.xyaq.model.LocalDangerModel;
import com.velmevo.xyaq.model.SecurityManagerModel;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.IntentUtils;
import com.velmevo.xyaq.util.Utility;
import com.velmevo.xyaq.view.TitleBarView;
import com.velmevo.xyaq.view.pullableview.PullToRefresh;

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

/**
 * 隐患管理
 */

public class SecurityManageActivity extends BaseActivity {

    @Bind(R.id.security_listview)
    ListView lv;
    @Bind(R.id.default_layout)
    RelativeLayout default_layout;
    @Bind(R.id.refresh_view)
    PullToRefresh layout;
    /**
     * Backing list of the adapter, with local entries first and server entries after; it is
     * changed in place because the adapter keeps this same list.
     */
    List<SecurityManagerModel> data = new ArrayList<>();
    /**
     * Server entries from the last response that parsed; each is also copied into data.
     */
    List<SecurityManagerModel> serverData = new ArrayList<>();
    /**
     * Last rows read from HandlerDB; may be null, in which case no local entries are added.
     */
    List<LocalDangerModel> localData = null;
    CommonAdapter<SecurityManagerModel> adapter = null;
    HandlerDB hdb;
    private TitleBarView mTitleBarView = null;
    int page = 1;
    FinalBitmap finalBitmap = null;

    /**
     * Request code used when opening the upload and detail screens; onActivityResult does not
     * check it.
     */
    private static final int NEW = 0x01;

    /**
     * Shared HTTP client for both the list request and the reminder request.
     */
    private FinalHttp fh = new FinalHttp();

    public SecurityManageActivity() {
        super(R.layout.activity_security_manage);
    }

    @Override
    public void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The list is filtered by the current user's id, the same id used for the local database
        // query.
        map.put("pid", AppShareData.getUserId());
        final String url = ServerAction.getURL("/index.php/api/dangerApi/getlist", map);
        System.out.println("隐患:" + url);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    int status = obt.optInt("status");
                    // Every serverData entry is also in data, so when data is empty there is
                    // nothing stale in either list.
                    if (data.size() > 0) {
                        data.clear();
                        serverData.clear();
                    }
                    // Local entries go in before server rows so they sit at the top, and they are
                    // shown even when status is not 1.
                    getLocalData();
                    if (status == 1) {

                        JSONArray ar = obt.getJSONArray("data");
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject ob = (JSONObject) ar.opt(i);
                            // Server fields are mapped into the same model as local rows:
                            // "position" goes to location, "image" to photo and "reporttime" to
                            // lastTime.
                            LocalDangerModel model = new LocalDangerModel();
                            model.setId(ob.optInt("id"));
                            model.setDescription(ob.optString("description"));
                            model.setTitle(ob.optString("title"));
                            model.setLocation(ob.optString("position"));
                            model.setPhoto(ob.optString("image"));
                            model.setLastTime(ob.optString("reporttime"));
                            SecurityManagerModel smm = new SecurityManagerModel();
                            smm.setDispose(ob.optString("chargeusername"));
                            // Kept as text here; convert later parses it as a number for every
                            // entry that is not "未上报".
                            smm.setStatus(ob.optString("status"));
                            smm.setDanger(model);
                            serverData.add(smm);
                        }

                        // Server entries are appended after the local ones already in data.
                        for (int i = 0; i < serverData.size(); i++) {
                            data.add(serverData.get(i));
                        }
                        if (ar.length() > 0) {

                        }
                    }
                    // The adapter is refreshed in both branches; only the empty-view visibility
                    // differs.
                    if (data.size() > 0) {
                        setAdapterData();
                        default_layout.setVisibility(View.GONE);
                    } else {
                        setAdapterData();
                        default_layout.setVisibility(View.VISIBLE);
                    }
                    layout.refreshFinish(PullToRefresh.SUCCEED);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setAdapterData();
                    layout.refreshFinish(PullToRefresh.FAIL);
                }
                SecurityManageActivity.this.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                BaseActivity.toast(R.string.network_error);
                if (data.size() > 0) {
                    data.clear();
                    serverData.clear();
                }
                getLocalData();
                setAdapterData();
                if (data.size() == 0) {
                    default_layout.setVisibility(View.VISIBLE);
                } else {
                    default_layout.setVisibility(View.GONE);
                }
                layout.refreshFinish(PullToRefresh.FAIL);
                SecurityManageActivity.this.dismiss();
            }
        });

    }

    @Override
    public void initView() {
        // Must be set before any request callback calls getLocalData.
        hdb = HandlerDB.getInstance(mContext);
        finalBitmap = FinalBitmap.create(this);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.title_security_manage);
        mTitleBarView.setBtnRight(R.string.title_upload_hidden);
        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnRightOnclickListener(this);
        layout.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefresh pullToRefreshLayout) {

                // Waits one second off the main thread, then reloads the list through initData.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        initData();
                    }
                }).start(); //1秒后重新加载数据
            }

            @Override
            public void onLoadMore(PullToRefresh pullToRefreshLayout) {
                layout.loadmoreFinish(PullToRefresh.SUCCEED);
            }
        });
    }

    /**
     * Creates the adapter on the first call, bound to data; later calls only notify it, which
     * works because data is always changed in place.
     */
    public void setAdapterData() {
        if (null == adapter) {
            adapter = new CommonAdapter<SecurityManagerModel>(this, data, R.layout.list_item_security_manage) {
                @Override
                public void convert(MyViewHolder holder, final SecurityManagerModel securityModel) {

                    holder.setText(R.id.homepage_title, securityModel.getDanger().getTitle())
                            .setText(R.id.homepage_content, securityModel.getDanger().getDescription());
                    // Local entries have an empty dispose, so their handler label is blank.
                    if (securityModel.getDispose().length() > 0) {
                        holder.setText(R.id.handler_man, "处理人：" + securityModel.getDispose());
                    } else {
                        holder.setText(R.id.handler_man, "");
                    }
                    ImageView btn_call = holder.getView(R.id.btn_call);
                    ImageView image = holder.getView(R.id.homepage_image);
                    // Local entries store photo paths joined by "%", and only the first is shown;
                    // for example "a.jpg%b.jpg" shows a.jpg, while "" splits to one empty element
                    // and falls back to the default image.
                    if(securityModel.getStatus().toString().equals("未上报")){
                        String img[] =  securityModel.getDanger().getPhoto().split("%");
                        if(img[0].length()>0){
                            image.setImageBitmap(IntentUtils.getSmallBitmap(img[0]));
                        }else {
                            image.setImageResource(R.mipmap.safe_news_default);
                        }
                        holder.setText(R.id.homepage_state, securityModel.getStatus());
                        holder.setText(R.id.homepage_date, securityModel.getDanger().getLastTime());
                        btn_call.setVisibility(View.GONE);
                    }else {
                        // Server entries get the "上报" suffix on their date, and their photo is
                        // loaded as a URL through FinalBitmap.
                        holder.setText(R.id.homepage_date, securityModel.getDanger().getLastTime() + "上报");
                        String img_url =  securityModel.getDanger().getPhoto();
                        if(img_url.isEmpty() || img_url.length() == 0){
                            image.setImageResource(R.mipmap.safe_news_default);
                        }else {
                            Utility.setImageView(finalBitmap,image,img_url,0,0);
                        }
                        // The server status must be numeric text; codes 0 to 2 show the call
                        // button, 3, 5 and 6 hide it, and any other code, such as 4, leaves the
                        // state text and button as they already were.
                        switch (Integer.valueOf(securityModel.getStatus().toString())) {
                            case 0:
                                holder.setText(R.id.homepage_state, "已报告，待派发");
                                btn_call.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                holder.setText(R.id.homepage_state, " 已指派");
                                btn_call.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                holder.setText(R.id.homepage_state, "已接收");
                                btn_call.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                holder.setText(R.id.homepage_state, "已处理(隐患处理完成,待验收)");
                                btn_call.setVisibility(View.GONE);
                                break;
                            case 5:
                                holder.setText(R.id.homepage_state, "销毁");
                                btn_call.setVisibility(View.GONE);
                                break;
                            case 6:
                                holder.setText(R.id.homepage_state, "已验收");
                                btn_call.setVisibility(View.GONE);
                                break;

                        }
                    }

                    // Set on every bind, so the listener always refers to the item now shown in
                    // this row; for local entries the button is hidden.
                    holder.getView(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Sends a reminder for this hazard's id.
                            hiddenRemind(securityModel.getDanger().getId());
                        }
                    });
                }
            };
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends rather than replaces: each stored hazard for the current user becomes an item with
     * status "未上报" and an empty handler, so callers clear data first to avoid duplicates.
     */
    public void getLocalData() {
        localData = hdb.LoadDangerList(AppShareData.getUserId());
        if (localData != null) {
            for (int i = 0; i < localData.size(); i++) {
                SecurityManagerModel model = new SecurityManagerModel();
                model.setDispose("");
                model.setStatus("未上报");
                model.setDanger(localData.get(i));
                data.add(model);
            }
        }
    }

    @Override
    public void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The whole item is passed to the next screen under the key "data".
                bundle.putSerializable("data", data.get(i));
                // The status text alone tells local entries apart from server ones.
                if (data.get(i).getStatus().toString().equals("未上报")) {
                    startActivity(UploadHiddenActivity.class, bundle, NEW);
                } else {
                    startActivity(HiddenDetailActivity.class, bundle, NEW);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish();
                // Slide-out animation applied after finishing.
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
            case R.id.title_btn_right:
                // Opens the upload screen with no bundle, for a new hazard.
                startActivity(UploadHiddenActivity.class, null, NEW);
                break;
        }
    }

    /**
     * Asks the server to remind about hazard id; the server's msg is shown whatever the status,
     * and dismiss runs after success, a parse failure or a network failure.
     */
    private void hiddenRemind(int id) {
        show(SecurityManageActivity.this, 2);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        String url = ServerAction.getURL("/index.php/api/dangerApi/reminddanger", map);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject obt = new JSONObject(s);
                    if (obt.optInt("status") == 1) {
                    }
                    toast(obt.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                SystemMethod.showShortToast(mContext,"请注意网络连接");
                dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the result code is checked, so any screen started from here that returns RESULT_OK
        // reloads the list.
        switch (resultCode) {
            case Activity.RESULT_OK:


                initData();


                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (finalBitmap != null) {
            // Resumes image loading that onPause told FinalBitmap to abandon early.
            finalBitmap.setExitTasksEarly(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (finalBitmap != null) {
            // Lets pending image loads stop early while the screen is not visible.
            finalBitmap.setExitTasksEarly(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finalBitmap != null) {
            // finalBitmap is created in initView; the null check covers a destroy before that ran.
            finalBitmap.closeCache();
        }
    }
}
