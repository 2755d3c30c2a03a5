/*
 * Lists the members of the stored department's chat room and opens a member's profile on tap.
 * initData fetches the list, keeps the raw JSON array in members, converts each entry to a GroupVO
 * for the adapter, and shows the member count. initListener maps a tapped row back to the same
 * index in members and copies every field of that object into the intent. Rows and JSON entries
 * line up because list is filled in the same order as members.
 */
package com.velmevo.xyaq.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.bean.GroupVO;
import com.velmevo.xyaq.util.Constants;
import com.velmevo.xyaq.util.PrefsHelper;
import com.velmevo.xyaq.util.Utility;
import com.velmevo.xyaq.view.CircleImageView;
import com.velmevo.xyaq.view.TitleBarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity {
    private TitleBarView mTitleBarView;
    private ListView group_people_ls;
    /**
     * Entry i here is built from entry i of members, which lets the click handler index members by
     * row position.
     */
    private List<GroupVO> list=new ArrayList<>();
    /**
     * The raw server array is kept so the click handler can pass every field, not just the three
     * copied into GroupVO.
     */
    private JSONArray members;
    FinalHttp fh=new FinalHttp();
    /**
     * Set by the generated ButterKnife binder rather than by findViewById.
     */
    @Bind(R.id.group_people)
    TextView group_people;
    public GroupDetailActivity() {
        super(R.layout.activity_group_detail);
    }

    @Override
    public void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText("群组成员");
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
            }
        });
        group_people_ls= (ListView) findViewById(R.id.group_people_ls);
    }

    @Override
    public void initData() {
        final String uri=Constants.Url+"/index.php/api/chatRoomApi/getlist?dept_id="+String.valueOf(PrefsHelper.getPrefsHelper().getPref("xg_Department_id"));
        System.out.println("好友列表："+uri);
          fh.get(uri, new AjaxCallBack<String>() {
              @Override
              public void onSuccess(String result) {
                  super.onSuccess(result);
                  System.out.println(result);
                  try {
                      JSONObject json=new JSONObject(result);
                      if(json.optInt("status")==1){
                          JSONArray jarry =json.optJSONArray("data");
                          members=jarry;
                          // Each entry's NickName, HeadImgUrl and RelationShip become one GroupVO;
                          // other fields remain only in members.
                          for(int i=0;i<jarry.length();i++){
                              JSONObject obt=(JSONObject) jarry.opt(i);
                              GroupVO group=new GroupVO();
                              group.setNickname(obt.optString("NickName"));
                              group.setImg(obt.optString("HeadImgUrl"));
                              group.setParent(obt.optString("RelationShip"));
                              list.add(group);
                          }
                          // With no members, no adapter is set and the count text is left
                          // unchanged.
                          if(list.size()>0){
                              group_people_ls.setAdapter(new CommonAdapter<GroupVO>(mContext,list,R.layout.group_item) {
                                  @Override
                                  public void convert(MyViewHolder holder, GroupVO groupVO) {
                                      holder.setText(R.id.group_nick,groupVO.getNickname()).setText(R.id.relationShip,groupVO.getParent());
                                      CircleImageView iv_head= (CircleImageView) holder.getView(R.id.group_img);
                                      String img_url=groupVO.getImg();
                                      // Avatar loading goes through Utility without caching and is
                                      // skipped when the url is empty.
                                      if(!TextUtils.isEmpty(img_url)){
                                          Utility.showAvatarNoCache(iv_head,img_url);
                                      }
                                  }
                              });

                              // For example, 12 members gives "群成员(12人)".
                              group_people.setText("群成员("+list.size()+"人)");
                          }
                      }

                  }catch (JSONException e){
                      e.printStackTrace();
                  }
              }

              @Override
              public void onFailure(Throwable t, int errorNo, String strMsg) {
                  super.onFailure(t, errorNo, strMsg);
              }
          });

    }

    @Override
    public void initListener() {
        // A member opens their profile with the fields the server sent for them.
        group_people_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes members directly, because list rows were appended in
                // members' order.
                JSONObject member = members.optJSONObject(position);
                Intent intent = new Intent(mContext, FriendDataActivity.class);
                // Every key is copied as a string through optString, so a numeric field such as 5
                // arrives as the extra "5".
                for (Iterator<String> keys = member.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    intent.putExtra(key, member.optString(key));
                }
                skip(intent, RIGHT_IN);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
