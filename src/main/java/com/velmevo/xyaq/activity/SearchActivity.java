/*
 * Runs a search screen with three panels: a grid of past queries stored as one comma-joined
 * preference string, a two-column grid of fixed hot topics, and a list of server results. The
 * keyboard search action, the search button, a hot topic or a history entry can each start
 * BuildingData. BuildingData sends the edit text's keyword with two stored ids to a search
 * endpoint and fills searchModel. Tapping a result opens NewsDetailActivity. SearchHistory,
 * mHistory and the adapter over mHistory are rebuilt together from the preference after each save
 * or clear.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.adapter.RecyclerViewAdapter;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.model.SearchModel;
import com.velmevo.xyaq.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:搜索
 */
public class SearchActivity extends BaseActivity {

    @Bind(R.id.header_layout)
    LinearLayout header_layout;
    @Bind(R.id.search_layout)
    LinearLayout search_layout;
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.ed_search)
    EditText ed_search;
    @Bind(R.id.search_clear)
    ImageView search_clear;
    @Bind(R.id.bt_search)
    ImageButton bt_search;
    @Bind(R.id.clear_notes)
    TextView clear_notes;
    @Bind(R.id.search_notes)
    GridView search_notes;
    @Bind(R.id.default_layout)
    RelativeLayout default_layout;
    @Bind(R.id.search_list)
    ListView search_list;
    @Bind(R.id.hot_notes)
    RecyclerView hot_notes;
    CommonAdapter<String> adapter;
    RecyclerViewAdapter adapterHot;
    CommonAdapter<SearchModel> adapterSearch;

    /**
     * Split copy of the stored history; the history grid click indexes it by position, so it must
     * keep the same order and length as mHistory.
     */
    String[] SearchHistory = null;
    String keyword = "";
    List<SearchModel> historyList = null;
    /**
     * Backing list for adapter; it is cleared and refilled in place rather than reassigned, so the
     * adapter built on this object sees the current entries after notifyDataSetChanged.
     */
    List<String> mHistory = new ArrayList<>();
    /**
     * Current results, reused across searches; the result click handler maps a row position
     * straight to an index here.
     */
    List<SearchModel> searchModel = new ArrayList<>();
    /**
     * Fixed topics for the hot grid; they are not fetched from the server.
     */
    private String[] hotData = {"安全动态", "校园资讯", "平安校园", "校园暴力",
            "活动", "冬季安全", "心理健康", "食品健康"};
    private FinalHttp fh = new FinalHttp();

    public SearchActivity() {
        super(R.layout.activity_search);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // With nothing stored, the placeholder default becomes a one-item history. A stored value
        // such as "a,b," splits to [a, b], because String.split drops trailing empty strings.
        SearchHistory = PrefsHelper.getPrefsHelper().getPref("xg_search_history", "暂时没有搜索记录").split(",");
        Collections.addAll(mHistory, SearchHistory);
        adapter = new CommonAdapter<String>(mContext, mHistory, R.layout.item_search_notes) {
            @Override
            public void convert(MyViewHolder holder, String s) {
                holder.setText(R.id.tv_notes_title, s);
                // INVISIBLE hides the index badge but keeps its space, unlike the GONE used for
                // result rows.
                holder.getView(R.id.tv_notes_index).setVisibility(View.INVISIBLE);
            }
        };
        search_notes.setAdapter(adapter);
        search_notes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder is not a real query, so tapping it does nothing; a real entry is
                // searched without being saved again, since it is already in history.
                if (!SearchHistory[position].equals("暂时没有搜索记录")) {
                    ed_search.setText(SearchHistory[position]);
                    BuildingData();
                }
            }
        });
        historyList = new ArrayList<>();
        for (int i = 0; i < SearchHistory.length; i++) {
            SearchModel model = new SearchModel();
            model.setTitle(SearchHistory[i]);
            historyList.add(model);
        }
        //设置搜索热点
        List<String> hotList = new ArrayList<>();
        Collections.addAll(hotList, hotData);
        adapterHot = new RecyclerViewAdapter(mContext, hotList);
        // Two columns, so the eight topics fill four rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        hot_notes.setLayoutManager(layoutManager);
        hot_notes.setAdapter(adapterHot);
        adapterHot.setOnItemClickListener(new RecyclerViewAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, String term) {
                ed_search.setText(term);
                // A hot topic is saved before the search so that it shows up in history.
                SaveHistory();
                BuildingData();
            }
        });
        back.setOnClickListener(this);
        search_clear.setOnClickListener(this);
        bt_search.setOnClickListener(this);
        clear_notes.setOnClickListener(this);
        //监听搜索框文本的变化
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // Emptying the text returns to the history panel and hides both the results list
                // and the empty-state panel.
                if (temp.length() > 0) {
                    search_clear.setVisibility(View.VISIBLE);
                } else {
                    search_clear.setVisibility(View.GONE);
                    search_list.setVisibility(View.GONE);
                    default_layout.setVisibility(View.GONE);
                    search_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action with non-empty text saves and queries; returning
                // false leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (ed_search.getText().toString().length() > 0) {
                        SaveHistory();
                        BuildingData();
                        hideKeyboard();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initListener() {
        search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen result into a HomeListBean passed under the "data" key; the
                // int type is concatenated into a String for the bean.
                HomeListBean bean = new HomeListBean();
                bean.setId(searchModel.get(position).getId());
                bean.setLink(searchModel.get(position).getLink());
                bean.setTitle(searchModel.get(position).getTitle());
                bean.setType("" + searchModel.get(position).getType());
                bean.setContent(searchModel.get(position).getContent());
                bean.setImage(searchModel.get(position).getImg());
                bean.setCreatetime(searchModel.get(position).getTime());
                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", bean);
                intent.putExtras(bundle);
                skip(intent, RIGHT_IN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The slide animation is set right after finishing so that it applies to this
                // exit.
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity,
                        R.anim.move_right_out_activity);
                break;
            case R.id.search_clear:
                // Setting "" also fires afterTextChanged, which applies the same panel reset.
                ed_search.setText("");
                search_list.setVisibility(View.GONE);
                default_layout.setVisibility(View.GONE);
                search_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_search:
                if (ed_search.getText().toString().length() > 0) {
                    SaveHistory();
                    BuildingData();
                    hideKeyboard();
                }
                break;
            case R.id.clear_notes:
                // ClearHistory does not notify the adapter, so the grid refresh is done here.
                ClearHistory();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 描述: 清除搜索历史
     */
    private void ClearHistory() {
        // After the delete, getPref returns the placeholder, so the history shrinks to that single
        // entry.
        PrefsHelper.getPrefsHelper().delete("xg_search_history");
        SearchHistory = PrefsHelper.getPrefsHelper().getPref("xg_search_history", "暂时没有搜索记录").split(",");
        // The list is refilled only when it already holds items.
        if (mHistory.size() > 0) {
            mHistory.clear();
            Collections.addAll(mHistory, SearchHistory);
        }
    }

    /**
     * 描述:保存搜索过的纪录
     */
    private void SaveHistory() {
        String text = ed_search.getText().toString();
        // The default here is "" rather than the placeholder, so the placeholder text is never
        // written into storage.
        String OldHistory = PrefsHelper.getPrefsHelper().getPref("xg_search_history", "");
        StringBuilder sb = new StringBuilder(OldHistory);
        sb.append(text + ",");
        // Prefixing a comma lets the first entry match and keeps "b" from matching inside "ab".
        // With "a,b," stored, text "b" finds ",b," in ",a,b," and nothing changes; text "c" stores
        // "a,b,c,".
        if (!("," + OldHistory).contains("," + text + ",")) {
            PrefsHelper.getPrefsHelper().savePref("xg_search_history", sb.toString());
            SearchHistory = PrefsHelper.getPrefsHelper().getPref("xg_search_history", "暂时没有搜索记录").split(",");
            //把改变过的数据重新添加到集合中去
            if (mHistory.size() > 0) {
                mHistory.clear();
                Collections.addAll(mHistory, SearchHistory);
            }
            //更新搜索记录
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 描述：请求网络，获取数据
     */
    public void BuildingData() {
        // The keyword is read from the field at call time, so callers set the edit text before
        // calling.
        keyword = ed_search.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("AccountID", PrefsHelper.getPrefsHelper().getPref("xg_enterprise_id"));
        map.put("Pid", PrefsHelper.getPrefsHelper().getPref("xg_user_id"));
        map.put("keyword", keyword);
        String url = ServerAction.getURL("/index.php/api/moreinfoApi/searchInfo", map);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                System.out.println(t);
                try {
                    JSONObject result = new JSONObject(t);
                    int status = result.optInt("status");
                    // Only status 1 counts as success; any other value shows the server's msg.
                    if (status == 1) {
                        // Results are rebuilt from scratch each time: data holds groups, each with
                        // its own list, and every item is flattened into searchModel in order.
                        if (searchModel.size() > 0) {
                            searchModel.clear();
                        }
                        JSONArray data = result.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = (JSONObject) data.opt(i);
                            JSONArray list = o.getJSONArray("list");
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject json = (JSONObject) list.opt(j);
                                SearchModel home = new SearchModel();
                                home.setId(json.optString("id"));
                                home.setTitle(json.optString("title"));
                                home.setLink(json.optString("link"));
                                home.setType(json.optInt("type"));
                                home.setContent(json.optString("content"));
                                home.setImg(json.optString("image"));
                                home.setTime(json.optString("createtime"));
                                searchModel.add(home);
                            }
                        }
                        // A non-empty result hides the history and empty-state panels, shows the
                        // list, and builds a fresh adapter for this search.
                        if (searchModel.size() > 0) {
                            search_layout.setVisibility(View.GONE);
                            default_layout.setVisibility(View.GONE);
                            search_list.setVisibility(View.VISIBLE);
                            adapterSearch = new CommonAdapter<SearchModel>(mContext, searchModel, R.layout.item_search_notes) {
                                @Override
                                public void convert(MyViewHolder holder, SearchModel s) {
                                    holder.setText(R.id.tv_notes_title, s.getTitle());
                                    holder.getView(R.id.tv_notes_index).setVisibility(View.GONE);
                                }
                            };
                            search_list.setAdapter(adapterSearch);
                        } else {
                            // An empty result shows the empty-state panel but leaves the history
                            // panel as it is; the emptied results' list goes.
                            search_list.setVisibility(View.GONE);
                            default_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A failed status shows the empty-state panel without hiding the others,
                        // then toasts the server message.
                        default_layout.setVisibility(View.VISIBLE);
                        toast(result.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the panels are left as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A network failure only shows a toast; the panels and previous results stay
                // unchanged.
                toast(getResources().getString(R.string.network_error));
            }
        });
    }

    /**
     * 描述:隐藏键盘
     */
    private boolean hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Acts only while ed_search is the active input target. Focus moves to header_layout first
        // so it leaves the field, and getCurrentFocus then supplies the window token. Returns true
        // when the hide request was sent.
        if (inputMethodManager.isActive(ed_search)) {
            header_layout.requestFocus();
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }
}
