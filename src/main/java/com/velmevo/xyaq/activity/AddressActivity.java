/*
 * Screen for choosing a city and saving it as the user's address on the server. A grid of hot
 * cities from a string array and a sorted city list share one selection, mSelect, and tapping
 * either one updates both adapters so the same name is marked in each. Typing in the search box
 * filters the list by name or by the string CharacterParser.getSelling returns, and also collapses
 * the hot-city grid. The save button posts the selection; on a parsed reply the screen closes, and
 * the selection is stored locally when the server reports success.
 */
package com.velmevo.xyaq.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.CityListAdapter;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.base.SystemMethod;
import com.velmevo.xyaq.model.city;
import com.velmevo.xyaq.util.AppShareData;
import com.velmevo.xyaq.util.CharacterParser;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PinyinComparator;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.util.getCityList;
import com.velmevo.xyaq.view.TitleBarView;
import com.baiiu.filter.view.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地址界面
 */
public class AddressActivity extends BaseActivity {
    @Bind(R.id.title_bar)TitleBarView mTitleBarView;
    @Bind(R.id.listView_city)ListView lv;
    @Bind(R.id.grid_top)GridView grid_top;
    @Bind(R.id.edit_data)EditText edit_data;
    @Bind(R.id.extend)ImageView extend;

    private CityListAdapter adapter;
    private CharacterParser characterParser;
    private List<city> city;
    private CommonAdapter<String> hotAdapter;
    private PinyinComparator pinyinComparator;
    /**
     * Selected city name, shared by both adapters and sent on save; it stays empty until the user
     * picks a city, and saving before that posts an empty value.
     */
    private String mSelect = "";
    /**
     * True while the hot-city grid is shown; the arrow animation follows this flag.
     */
    private boolean isExtend = true;
    private List<String> hot = new ArrayList<>();
    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;

    private FinalHttp fh = new FinalHttp();

    public AddressActivity() {
        super(R.layout.activity_address);
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back,TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.tv_address);
        mTitleBarView.setBtnRight(R.string.tv_save);
        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnRightOnclickListener(this);
        // Any text change refilters the list and, if the grid is open, collapses it; typing never
        // reopens it.
        edit_data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                filterData(charSequence.toString());
                if (isExtend) {
                    isExtend = false;
                    grid_top.setVisibility(View.GONE);
                    extend.clearAnimation();
                    extend.setAnimation(animation);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Collections.addAll(hot, getResources().getStringArray(R.array.hot_city));
        // Each hot city is drawn checked only when it equals mSelect, so notifyDataSetChanged
        // after a selection moves the check mark.
        hotAdapter = new CommonAdapter<String>(mContext, hot, R.layout.holder_item) {
            @Override
            public void convert(MyViewHolder holder, String o) {
                FilterCheckedTextView textView = holder.getView(R.id.tv_item);
                textView.setText(o);
                if (mSelect.equals(o)) {
                    textView.setChecked(true);
                } else {
                    textView.setChecked(false);
                }
            }
        };
        grid_top.setAdapter(hotAdapter);
        SystemMethod.setListViewHeightBasedOnChildren(grid_top, 3, 10);
        grid_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                toast("选择地址为：" + hot.get(i));
                mSelect = hot.get(i);
                hotAdapter.notifyDataSetChanged();
                // adapter is created later in getCity during this same initView call, so it exists
                // by the time a grid item can be tapped.
                adapter.update(mSelect);
            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        getCity();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped city is taken from the adapter rather than the full list, and its
                // name becomes the shared selection for both views.
                if (city != null) {
                    city c = (city) adapter.getItem(i);
                    mSelect = c.getCityName();
                    hotAdapter.notifyDataSetChanged();
                    adapter.update(mSelect);
                    toast("选择地址为：" + mSelect);
                }
            }
        });
        // The rotate animations are built last; extend and the text watcher read them only after
        // user input.
        initAnimation();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    private void initAnimation() {
        // Both rotations turn the arrow half a turn about its center in 100 ms and keep the end
        // angle: 0 to -180 when collapsing, and back to 0 when expanding.
        animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(100);
        reverseAnimation.setFillAfter(true);
    }

    /**
     * Toggles the hot-city grid and swaps the arrow animation to match the new state.
     */
    public void extend(View v) {
        if (isExtend) {
            isExtend = false;
            grid_top.setVisibility(View.GONE);
            extend.clearAnimation();
            extend.setAnimation(animation);
        } else {
            isExtend = true;
            grid_top.setVisibility(View.VISIBLE);
            extend.clearAnimation();
            extend.setAnimation(reverseAnimation);
        }
    }
    @Override
    public void onClick(View v) {
        // The title-bar buttons send their clicks here through the listeners set in initView; the
        // right button saves the selection with key Address and flag 5.
        switch (v.getId()){
            case R.id.title_btn_left:
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
            case R.id.title_btn_right:
                buildingData("Address","5");
                break;
            default:break;
        }
    }



    /**
     * Builds city entries from the city_date array through getCityList, sorts them with
     * PinyinComparator and installs the list adapter; filterData works on this sorted list.
     */
    private void getCity() {
        getCityList city = new getCityList(characterParser);
        this.city = city.filledData(getResources()
                .getStringArray(R.array.city_date));
        // 根据a-z进行排序源数据
        Collections.sort(this.city, pinyinComparator);
        adapter = new CityListAdapter(mContext, this.city);
        lv.setAdapter(adapter);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<city> filterDateList = new ArrayList<>();
        // An empty query restores the full list. Otherwise a city matches when its name contains
        // the query, ignoring case, or when its getSelling string starts with the query, ignoring
        // case.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = this.city;
        } else {
            filterDateList.clear();
            for (city sortModel : this.city) {
                String name = sortModel.getCityName();
                if (name.toUpperCase().indexOf(filterStr.toUpperCase()) != -1
                        || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // When nothing matches, a toast asks for new input and the list keeps showing its previous
        // contents.
        if (filterDateList.size() > 0) {
            // 根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
            adapter.updateListView(filterDateList);
        } else {
            toast("请重新输入");
        }
    }
    /**
     * 保存地址
     */
    private void buildingData(final String key, String flag){
        // Posts the user id, the flag and the selection under the given key as form fields.
        AjaxParams params = new AjaxParams();
        params.put("Pid", AppShareData.getUserId());
        params.put("flag",flag);
        params.put(key,mSelect);
        fh.post(Constants.Url + "/index.php/api/updateuserApi/updateuserData", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(final String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Status 1 means success, and only then is an Address selection saved to the
                    // xg_Address preference. The server's msg is shown in either case.
                    if (json.optInt("status") == 1) {
                        if(key.equals("Address")){
                            PrefsHelper.getPrefsHelper().savePref("xg_Address",mSelect);
                        }
                        toast(json.optString("msg"));
                    } else {
                        toast(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("网络错误");
                    return;
                }
                // Finishes after any parsed response, even when status is not 1. On a network
                // failure or a reply that cannot be parsed the activity stays open.
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
            }

            // Transport failures only show a toast; the selection stays, so saving can be tried
            // again.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast("网络错误");
            }
        });
    }
}
