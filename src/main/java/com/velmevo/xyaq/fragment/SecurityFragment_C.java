/*
 * Shows a paged list of campus news fetched from the server, in one of two sort orders, with
 * pull-to-refresh and load-more. Every server request goes through BuildingData, which sends the
 * stored account and user ids with a page number and an order, then fills the shared data list and
 * tells the adapter. The page and sequence fields are shared by the refresh, load-more and
 * sort-toggle handlers, and a failed or refused load-more steps page back by one. Tapping a row
 * opens NewsDetailActivity with that item.
 */
package com.velmevo.xyaq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.R;
import com.velmevo.xyaq.activity.NewsDetailActivity;
import com.velmevo.xyaq.adapter.CommonAdapter;
import com.velmevo.xyaq.adapter.MyViewHolder;
import com.velmevo.xyaq.base.BaseFragment;
import com.velmevo.xyaq.base.ServerAction;
import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.util.PrefsHelper;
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
 * 校园新闻
 *
 */
public class SecurityFragment_C extends BaseFragment {

	/**
	 * Binds data to list rows; the request callbacks call notifyDataSetChanged on it after
	 * changing data.
	 */
	private CommonAdapter<HomeListBean> adapter = null;
	/**
	 * animation turns the sort arrow from 0 to -180 degrees and reverseAnimation turns it back;
	 * both keep their end pose.
	 */
	private RotateAnimation animation,reverseAnimation;
	private ListView lv ;
	PullToRefresh layout;
	/**
	 * Backing list shared with the adapter: cleared when a page-1 response succeeds, appended to
	 * for later pages.
	 */
	List<HomeListBean> data = new ArrayList<HomeListBean>();  
	TextView btn_sort,btn_sequence;
	ImageView iv_sequence;
	/**
	 * Set by builData to the last position in data, so its next batch numbers titles from there.
	 */
	int index=0;
	/**
	 * Item count of the last successful response; a refused response sets it to 1 for later pages
	 * and 0 for page 1.
	 */
	int requestResultSize=0;
	/**
	 * One-based number of the page most recently asked for.
	 */
	int page=1;
	/**
	 * Sort order sent as the order parameter, toggled between 0 and 1.
	 */
	int sequence=0;
	RelativeLayout default_layout;
	/**
	 * True while the arrow rests at -180 degrees.
	 */
	boolean direction =false;
	private FinalHttp fh =new FinalHttp();
	public SecurityFragment_C() {
		super(R.layout.fragment_security_c);
	}
	@Override
	protected void initView(View view) {
		//设置自定义初始动画
		initAnimation();
		lv = (ListView) view.findViewById(R.id.lv);
		layout = (PullToRefresh) view.findViewById(R
				.id.refresh_view);
		default_layout = (RelativeLayout) view.findViewById(R.id.default_layout);
		layout.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefresh pullToRefreshLayout) {
				// The refresh waits 2 seconds on a new thread, then resets page to 1 so the
				// response replaces the list.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);
							page=1;
							BuildingData(page,sequence);
							
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

			@Override
			public void onLoadMore(PullToRefresh pullToRefreshLayout) {
				// Advances page before asking; a failed request steps it back. Example: asking for
				// page 3 fails, page returns to 2, and the next load-more asks for 3 again.
				page=page+1;
				BuildingData(page,sequence);
				
			}
		});
		BuildingData(page,sequence);
		btn_sort =(TextView)view.findViewById(R.id.btn_sort);  
		btn_sort.setVisibility(View.GONE);
		btn_sequence =(TextView)view.findViewById(R.id.btn_sequence);  
		iv_sequence =(ImageView)view.findViewById(R.id.iv_sequence);  
		btn_sequence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the arrow to the other pose each tap, in step with the order change below.
				if(direction){
					
					direction=false;
					iv_sequence.clearAnimation();
					iv_sequence.setAnimation(reverseAnimation);
				}else{
					
					direction=true;
					iv_sequence.clearAnimation();
					iv_sequence.setAnimation(animation);
				}
				// A new order restarts at page 1 so the reply replaces the list rather than
				// appending.
				page=1;
				if(sequence==0)
					sequence=1;
				else
					sequence=0;
				BuildingData(page,sequence);
			}
		});
			adapter = new CommonAdapter<HomeListBean>(
					getActivity(), data, R.layout.list_item_homepage_vertical) {
				
				@Override
				public void convert(MyViewHolder holder,HomeListBean model) {
					holder.setText(
							R.id.homepage_title,model.getTitle().toString())
							.setText(
									R.id.homepage_content,model.getContent().toString())
							.setText(R.id.homepage_date,model.getCreatetime().toString());
					ImageView image=(ImageView) holder.getView(R.id.homepage_image);
					String img_url=model.getImage();
					// Each row bind creates a FinalBitmap with a loading placeholder and a failure
					// image, then loads the item's image URL into the row.
					FinalBitmap fb = FinalBitmap.create(getActivity()); //初始化FinalBitmap模块
					fb.configLoadingImage(R.mipmap.safe_news_default); //默认背景图片

					fb.configLoadfailImage(R.mipmap.img_load_fail);//添加加载失败图片
					fb.display(image,img_url);
				}
			};

		

		lv.setAdapter(adapter);
		//加入响应事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
				try{
					Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
					Bundle bundle=new Bundle();
					// The item is marked with type "3" before it is serialized into the extras
					// under "data".
					data.get(position).setType("3");
					bundle.putSerializable("data",data.get(position));
					System.out.println(
							"id="+data.get(position).getId()+
							"\nurl:"+data.get(position).getLink());
					intent.putExtras(bundle);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity);

				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}
	private void initAnimation(){
		// Rotates about the view's centre (0.5 of its own width and height) over 100 ms at
		// constant speed.
		animation = new RotateAnimation(0.0f, -180.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		//创建旋转动画
		reverseAnimation = new RotateAnimation(-180.0f, 0.0f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(100);
		reverseAnimation.setFillAfter(true);
	}
	/**
	 * Fills data with local sample items: flag "refresh" replaces it with ten items numbered 0 to
	 * 9, any other flag appends flag[1] items starting at index. After a refresh index is 9, so
	 * builData("more", "5") appends items numbered 9 to 13 and leaves index at 14.
	 */
	private void builData(String... flag){  
		if (flag[0]=="refresh") {
			data.clear();
			for (int i = 0; i < 10; i++) {
				HomeListBean noticeresModel = new HomeListBean();
				noticeresModel.setContent("2014年度年终考核工作2014年度年终考核工作2014年度年终考核工作2014年度年终考核工作");
				noticeresModel.setTitle("莅临光临"+i);
				noticeresModel.setCreatetime("2015-12-15 09:21");
				noticeresModel.setId(""+i);
				data.add(noticeresModel);
			}}
		else {
			
			int count = Integer.valueOf(flag[1]);
			for (int i = index; i <index+count; i++) {
				HomeListBean noticeresModel = new HomeListBean();
				noticeresModel.setContent("2014年度年终考核工作2014年度年终考核工作2014年度年终考核工作2014年度年终考核工作");
				noticeresModel.setTitle("莅临光临"+i);
				noticeresModel.setCreatetime("2015-12-15 09:21");
				noticeresModel.setId(""+i);
				data.add(noticeresModel);
			}}
		index = data.size()-1; 
	}
	
	/**
	 * page and order are final so the callback can compare its own page with the field, which may
	 * have moved since.
	 */
	public void BuildingData(final int page, final int order) {
		Map<String, Object> map = new HashMap<>();
		map.put("AccountID", PrefsHelper.getPrefsHelper().getPref("xg_enterprise_id"));
		map.put("Pid", PrefsHelper.getPrefsHelper().getPref("xg_user_id"));
		map.put("page", page);
		map.put("order", order);
		// ServerAction.getURL turns the map into the request's query for the campus news endpoint.
		String url = ServerAction.getURL(
				"/index.php/api/moreinfoApi/campusNewsIndex", map);
		System.out.println(url);
		fh.get(url,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						try {
							JSONObject obt = new JSONObject(s);
							// Status 1 means the server returned items; any other status shows the
							// server's msg text.
							if (obt.optInt("status") == 1) {
								default_layout.setVisibility(View.GONE);
								if(page==1){
									data.clear();
								}
								JSONArray ar = obt.getJSONArray("data");
								for (int k = 0; k < ar.length(); k++) {
									JSONObject ob2 = (JSONObject) ar.opt(k);
									HomeListBean listBean = new HomeListBean();
									listBean.setId(ob2.optString("id"));
									listBean.setTitle(ob2
											.optString("title"));
									listBean.setImage(ob2
											.optString("image"));
									listBean.setContent(ob2
											.optString("content"));
									listBean.setCreatetime(ob2
											.optString("createtime"));
									listBean.setLink(ob2
											.optString("link"));
									data.add(listBean);
								}
								requestResultSize = ar.length();
							} else {
								if (page > 1) {
									requestResultSize = 1;
									// A page the server refused is asked for again by the next load-more.
									if (SecurityFragment_C.this.page == page) {
										// Stepping back only when the field still equals this
										// request's page leaves it alone after a refresh or sort
										// change has reset it.
										SecurityFragment_C.this.page--;
									}
								} else {
									requestResultSize = 0;
								}
								toast(obt.optString("msg"));
							}
							// Ends whichever indicator started this request: the refresh one for
							// page 1, the load-more one otherwise.
							if (page == 1) {
								layout.refreshFinish(PullToRefresh.SUCCEED);
							} else {
								layout.loadmoreFinish(PullToRefresh.SUCCEED);
							}
							adapter.notifyDataSetChanged();
							// The empty-state view is shown when the list ends up with no items.
							if(data.size()==0){
								default_layout.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							// On unparsable JSON the indicator reports FAIL and the adapter is not
							// notified.
							e.printStackTrace();
							if (page == 1) {
								layout.refreshFinish(PullToRefresh.FAIL);
							} else {
								layout.loadmoreFinish(PullToRefresh.FAIL);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (page == 1) {
							layout.refreshFinish(PullToRefresh.FAIL);
						} else {
							layout.loadmoreFinish(PullToRefresh.FAIL);
							// The failed page is asked for again by the next load-more.
							if (SecurityFragment_C.this.page == page) {
								SecurityFragment_C.this.page--;
							}
						}
						// The empty-state view is shown on any network failure, even when earlier
						// pages are still listed.
						default_layout.setVisibility(View.VISIBLE);
						toast(R.string.network_error);
					}

				});
	}
}
